/*
 * Handles the versions reply on the startup path. On success it stores the three server checksums
 * in the default shared preferences and computes the SHA-256 of the installed package. It then
 * starts a type-1 log entry whose AdminChecksumCallback receives the checksum to compare. A
 * transport failure or any exception during hashing shows the server error and the retry button,
 * while a non-2xx status goes to onError(null). The callback must be a MainActivityHolderChecks.
 */
package app.dalteto.api;

import android.preference.PreferenceManager;
import android.util.Log;

import com.tormetra.android.dalteto.admin.R;
import com.tormetra.android.dalteto.admin.app.AdminChecksumCallback;
import com.tormetra.android.dalteto.admin.app.MainActivity;
import com.tormetra.android.dalteto.admin.server.dto.Versions;

import java.io.FileInputStream;
import java.security.MessageDigest;

import callbacks.MainActivityHolderChecks;

import calls.ApiCall;
import calls.ApiCallback;

import retrofit2.Response;

import security.ChecksumUtils;

public class VersionsCallback  implements ApiCallback<Versions> {

    public final DaltetoClient.MainErrorCallback callback;

    public VersionsCallback(DaltetoClient daltetoClient, DaltetoClient.MainErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiCall<Versions> call, Throwable t) {
        MainActivityHolderChecks holder = (MainActivityHolderChecks) callback;
        holder.activity.showServerError();
        holder.activity.setRetryButtonVisible(true);
    }

    @Override
    public void onResponse(ApiCall<Versions> call, Response<Versions> response) {
        if(response.isSuccessful()) {
            Versions versions = response.body;
            MainActivityHolderChecks holder = (MainActivityHolderChecks) callback;
            MainActivity activity = holder.activity;
            // commit writes synchronously before hashing begins, so the server checksums are
            // stored even if hashing fails.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("dalteToServiceChecksum", versions.getDalteToServiceChecksum())
                    .putString("dalteToAdminChecksum", versions.getDalteToAdminChecksum())
                    .putString("dalteToChecksum", versions.getDalteToChecksum()).commit();
            Log.d("com.tormetra.android.dalteto.admin.app.MainActivity", "validateAdminAppChecksum");
            try {
                String packageCodePath = activity.getPackageCodePath();
                // getPackageCodePath points at the installed APK file, whose bytes ChecksumUtils
                // digests with SHA-256.
                String checksum = ChecksumUtils.calculateChecksum(MessageDigest.getInstance("SHA-256"),
                        new FileInputStream(packageCodePath));
                Log.d("com.tormetra.android.dalteto.admin.app.MainActivity",
                        "validateAdminAppChecksum: calculated checksum = " + checksum);
                // Eine hinterlegte Test-Prüfsumme ersetzt die berechnete
                String testChecksum = activity.getString(R.string.wiegenadmin_testchecksum);
                // A non-empty test checksum from the resources is used as it stands, while an
                // empty one leaves the computed hash in place.
                String expectedChecksum = testChecksum != null && !testChecksum.isEmpty() ? testChecksum : checksum;
                activity.addLog(1, false, new AdminChecksumCallback(activity, expectedChecksum));
            } catch (Exception e) {
                activity.logError("validateAdminAppChecksum", e);
                activity.showServerError();
                activity.setRetryButtonVisible(true);
            }
        } else {
            callback.onError(null);
        }
    }
}
