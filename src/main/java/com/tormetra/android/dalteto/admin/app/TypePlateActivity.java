/*
 * Shows a type plate screen with the version, a short software ID and the full checksum for three
 * components. onCreate reads three checksums from the default SharedPreferences into a Versions
 * object and reads them back. It cuts each to a short ID and fills three text views through
 * formatInfo. The labels that formatInfo uses are only set inside onCreate, so formatInfo must not
 * run before that point.
 */
package com.tormetra.android.dalteto.admin.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.tormetra.android.dalteto.admin.R;
import com.tormetra.android.dalteto.admin.server.dto.Versions;

import compat.BaseActivity;
import helpers.InfoHelper;

public class TypePlateActivity extends BaseActivity {

   /**
    * Platform line separator placed between the lines of each info text.
    */
   public static final String LINE_SEPARATOR = System.getProperty("line.separator");

   public String versionLabel;
   public String softwareIdLabel;
   public String checksumLabel;
   public InfoHelper infoHelper = new InfoHelper();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_typeplate);

      TextView serviceInfoTextView = (TextView)findViewById(R.id.softwareInfoService);
      TextView adminInfoTextView = (TextView)findViewById(R.id.softwareInfoAdmin);
      TextView appInfoTextView = (TextView)findViewById(R.id.softwareInfoApp);

      // Each label ends in a space, so the value follows it directly on the same line.
      versionLabel = getString(R.string.version) + " ";
      softwareIdLabel = getString(R.string.software_id) + " ";
      checksumLabel = getString(R.string.checksum) + " ";

      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
      Versions versions = new Versions();
      // Missing keys yield an empty checksum.
      versions.setDalteToServiceChecksum(preferences.getString("dalteToServiceChecksum", ""));
      versions.setDalteToAdminChecksum(preferences.getString("dalteToAdminChecksum", ""));
      versions.setDalteToChecksum(preferences.getString("dalteToChecksum", ""));
      String serviceId = versions.getDalteToServiceChecksum();
      String adminId = versions.getDalteToAdminChecksum();
      String appId = versions.getDalteToChecksum();
      // The short ID is the first 10 characters of the checksum (all of a shorter one).
      String serviceIdShort = serviceId.substring(0, Math.min(serviceId.length(), 10));
      String adminIdShort = adminId.substring(0, Math.min(adminId.length(), 10));
      String appIdShort = appId.substring(0, Math.min(appId.length(), 10));

      serviceInfoTextView.setText(formatInfo("WOS-1.3", serviceIdShort, serviceId));
      adminInfoTextView.setText(formatInfo("WA-1.3", adminIdShort, adminId));
      appInfoTextView.setText(formatInfo("W-1.3", appIdShort, appId));
   }

   /**
    * Builds four lines: version label plus name, software-ID label plus short ID, the checksum
    * label alone, then the full checksum. Example: name "W-1.3", idShort "abc" and id "abcdef"
    * give "<version> W-1.3", "<software id> abc", "<checksum> " and "abcdef".
    */
   public final String formatInfo(String name, String idShort, String id){
      return versionLabel + name + LINE_SEPARATOR +
         softwareIdLabel + idShort + LINE_SEPARATOR +
         checksumLabel + LINE_SEPARATOR +
         id;

   }
}
