/*
 * Runs a step-by-step setup that downloads, verifies and installs a companion app, keeping its
 * progress in one state row and an event log in a local Room database. onResume builds and seeds
 * that database once per process, reloads the state row and calls processState, which dispatches
 * on the stored state id. Each step writes a log through addLog, optionally sent to the server as
 * a signed JWT, and passes the stored row to a callback object; saveStatetype plus another
 * processState call moves the flow on. After every dispatch the screen lists all logs and shows a
 * link and a QR code for the server's protocol page, and createQrBitmap encodes such codes.
 * Installer results come back through onNewIntent.
 */
package com.tormetra.android.dalteto.admin.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitArray;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.tormetra.android.dalteto.admin.R;
import com.tormetra.android.dalteto.admin.db.AppDatabase;
import com.tormetra.android.dalteto.admin.db.entity.Logtype;
import com.tormetra.android.dalteto.admin.db.entity.State;
import com.tormetra.android.dalteto.admin.db.entity.Statetype;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import app.dalteto.api.ProtocolCallback;
import app.dalteto.api.VersionsCallback;
import app.dalteto.api.DaltetoClient;
import app.db.dao.LogDao;
import app.db.dao.LogtypeDao;
import app.db.dao.StateDao;
import app.db.dao.StatetypeDao;
import json.JsonMapper;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.AutoClosingRoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.SQLiteCopyOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import security.ChecksumUtils;
import security.KeyException;
import utils.AppUtils;
import utils.DialogCloseListener;
import utils.LinkClickListener;
import callbacks.MainActivityHolderChecks;
import qrcode.BlockPair;
import qrcode.Encoder;
import qrcode.MaskUtil;
import qrcode.MatrixUtil;
import reedsolomon.GenericGF;
import reedsolomon.GenericGFPoly;
import reedsolomon.ReedSolomonEncoder;

public class MainActivity extends compat.BaseActivity {

    private static final String TAG = "com.tormetra.android.dalteto.admin.app.MainActivity";

    public StateDao stateDao;
    /**
     * The single state row with id 1, reloaded on every onResume; processState reads its
     * statetype_id, and saveStatetype and saveStatetypeOf change it in memory and write it back at
     * once.
     */
    public State state;
    public LogDao logDao;
    public LogtypeDao logtypeDao;

    public AppUtils appUtils;
    public DaltetoClient serverClient;

    /**
     * The downloaded APK, held only in memory, so a new activity instance always starts with null.
     * processState's checksum step and startInstall treat null as nothing downloaded.
     * onDownloadError and a failed checksum computation set it back to null.
     */
    public byte[] apkBytes;

    /**
     * Shared failure path for the APK checksum step: logs under that tag, shows the server error
     * text and offers retry. Because the state is not changed here, retry re-runs the same step
     * through processState.
     */
    public static void onAppApkChecksumError(MainActivity activity, Throwable throwable) {
        activity.logError("validateAppApkChecksum", throwable);
        activity.showServerError();
        activity.setRetryButtonVisible(true);
    }

    /**
     * Same effect as the instance saveStatetype but takes the activity as an argument; the row is
     * updated immediately, so the new state is kept even if the process ends before processState
     * runs again.
     */
    public static void saveStatetypeOf(MainActivity activity, int statetypeId) {
        State state = activity.state;
        state.statetype_id = statetypeId;
        activity.stateDao.update(state);
    }

    /**
     * Same failure path as onAppApkChecksumError, logged under the admin-app checksum tag; retry
     * then repeats the step that matches the unchanged stored state.
     */
    public static void onAdminAppChecksumError(MainActivity activity, Throwable throwable) {
        activity.logError("validateAdminAppChecksum", throwable);
        activity.showServerError();
        activity.setRetryButtonVisible(true);
    }

    /**
     * Startet den Download der DalteTo-App-APK-Datei.
     */
    public void download(View view) {
        Log.d(TAG, "downloadApp");
        // The download start (type 7) is only logged locally, with no server copy, so
        // DownloadAppCallback gets the row synchronously. processState makes the same call when it
        // finds state 6.
        addLog(7, false, new DownloadAppCallback(MainActivity.this));
    }

    /**
     * On-Create-Eventhandler für die gesamte Activity.
     * Ermittelt die Softwarepruefsumme und zeigt sie an.
     *
     * @param savedInstanceState Window state bundle
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TextView version = (TextView) findViewById(R.id.version);
        TextView softwareId = (TextView) findViewById(R.id.softwareId);
        TextView checksum = (TextView) findViewById(R.id.checksum);

        try {
            // If the own package info cannot be read, the invalid text is shown in place of the
            // version; the checksum below is computed regardless.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText(pInfo.versionName);
        } catch (Exception e) {
            Log.e(TAG, "onCreate", e);
            version.setText(R.string.invalid);
        }

        try {
            // getPackageCodePath points to this app's own installed APK, so the SHA-256 shown is
            // that of the running build.
            String pathToApk = getPackageCodePath();

            String checksumValue = ChecksumUtils.calculateChecksum(
                    MessageDigest.getInstance("SHA-256"),
                    new FileInputStream(pathToApk));
            Log.d(TAG, "checksum: " + checksumValue);
            checksum.setText(checksumValue);
            // Shows at most the first 10 characters: a 64-character value gives its first 10, a
            // 6-character one is shown whole. On any failure only softwareId is marked invalid and
            // the checksum field keeps its layout text.
            softwareId.setText(checksumValue.substring(0, Math.min(checksumValue.length(), 10)));
        } catch (Exception e) {
            Log.e(TAG, "onCreate", e);
            softwareId.setText(R.string.invalid);
        }
    }

    /**
     * Resume-Eventhandler für die gesamte Activity.
     * Delegiert an den Orchestrierungsablauf.
     */
    @Override
    public void onResume() {
        super.onResume();

        // AppDatabase.instance is static, so the build and seeding below happen once per process;
        // every later resume skips straight to reading the state row.
        AppDatabase currentDatabase = AppDatabase.instance;
        Integer versionKey = 0;
        // Build the Room database and seed the lookup tables on first start
        if (currentDatabase == null) {
            Context applicationContext = getApplicationContext();
            RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
            // A null application context is rejected before any configuration object is built.
            if (applicationContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            Executor ioExecutor = ArchTaskExecutor.getIOThreadExecutor();
            FrameworkSQLiteOpenHelperFactory openHelperFactory = new FrameworkSQLiteOpenHelperFactory();
            // Devices that do not report low RAM pass 3 to the configuration; low-RAM devices, or
            // a missing ActivityManager, pass 2.
            ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService("activity");
            DatabaseConfiguration config = new DatabaseConfiguration(applicationContext, "wiegenadmin",
                    openHelperFactory, migrationContainer, null,
                    true, activityManager != null && !activityManager.isLowRamDevice() ? 3 : 2, ioExecutor,
                    ioExecutor, null, true, false, null, null, null, null, null, null);
            // Derives the generated implementation name: for
            // com.tormetra.android.dalteto.admin.db.AppDatabase the package prefix and its dot are
            // cut, leaving AppDatabase; dots of a nested name would become underscores, and _Impl
            // is appended, giving AppDatabase_Impl in the same package.
            String packageName = AppDatabase.class.getPackage().getName();
            String canonicalName = AppDatabase.class.getCanonicalName();
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1)
                    : canonicalName).replace('.', '_') + "_Impl";
            Object implementation;
            // Loads and initialises that class with AppDatabase's class loader and calls its
            // no-argument constructor; each reflective failure becomes a RuntimeException naming
            // AppDatabase.
            try {
                implementation = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName, true,
                        AppDatabase.class.getClassLoader()).newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(new StringBuilder("cannot find implementation for ")
                        .append(AppDatabase.class.getCanonicalName()).append(". ").append(implName)
                        .append(" does not exist").toString());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(new StringBuilder("Cannot access the constructor")
                        .append(AppDatabase.class.getCanonicalName()).toString());
            } catch (InstantiationException e) {
                throw new RuntimeException(new StringBuilder("Failed to create an instance of ")
                        .append(AppDatabase.class.getCanonicalName()).toString());
            }
            RoomDatabase roomDatabase = (RoomDatabase) implementation;
            // The helper from createOpenHelper is stored in c; the unwrap checks and
            // setWriteAheadLoggingEnabled below act on this same instance, so this assignment has
            // to come first.
            roomDatabase.c = roomDatabase.createOpenHelper(config);
            BitSet usedAutoMigrationSpecs = new BitSet();
            // Every spec class returned by f() must match an instance in config.f. The scan runs
            // from the last entry down, so the latest matching instance wins; the BitSet records
            // which instances were claimed, and no match at all throws.
            for (Class specClass : (Set<Class>) roomDatabase.f()) {
                int index;
                for (index = config.f.size() - 1; index >= 0; index--) {
                    if (specClass.isAssignableFrom(config.f.get(index).getClass())) {
                        usedAutoMigrationSpecs.set(index);
                        break;
                    }
                }
                if (index < 0) {
                    throw new IllegalArgumentException(new StringBuilder("A required auto migration spec (")
                            .append(specClass.getCanonicalName())
                            .append(") is missing in the database configuration.").toString());
                }
                roomDatabase.g.put(specClass, config.f.get(index));
            }
            // The reverse check: any instance in config.f that no spec class claimed is rejected,
            // so that list has to hold exactly what is required, no more.
            for (int index = config.f.size() - 1; index >= 0; index--) {
                if (!usedAutoMigrationSpecs.get(index)) {
                    throw new IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.");
                }
            }
            for (Migration migration : roomDatabase.getAutoMigrations(roomDatabase.g)) {
                Map migrations = Collections.unmodifiableMap(config.d.a);
                if (!migrations.containsKey(versionKey)) {
                    RoomDatabase.MigrationContainer container = config.d;
                    Migration[] addedMigrations = {migration};
                    for (int index = 0; index < 1; index++) {
                        Migration addedMigration = addedMigrations[index];
                        TreeMap<Integer, Migration> targetMap = container.a.get(versionKey);
                        if (targetMap == null) {
                            targetMap = new TreeMap<>();
                            container.a.put(versionKey, targetMap);
                        }
                        Migration existing = targetMap.get(versionKey);
                        if (existing != null) {
                            Log.w("ROOM", "Overriding migration " + existing + " with " + addedMigration);
                        }
                        targetMap.put(versionKey, addedMigration);
                    }
                }
            }
            // If c wraps an SQLiteCopyOpenHelper, that helper is handed the same configuration
            // object built above.
            SQLiteCopyOpenHelper copyOpenHelper = roomDatabase.unwrapOpenHelper(SQLiteCopyOpenHelper.class, roomDatabase.c);
            if (copyOpenHelper != null) {
                copyOpenHelper.h = config;
            }
            if (roomDatabase.unwrapOpenHelper(AutoClosingRoomOpenHelper.class, roomDatabase.c) != null) {
                Objects.requireNonNull(roomDatabase.d);
                throw null;
            }
            boolean writeAheadLogging = config.h == 3;
            roomDatabase.c.setWriteAheadLoggingEnabled(writeAheadLogging);
            roomDatabase.f = null;
            roomDatabase.b = config.i;
            new ArrayDeque<>();
            roomDatabase.e = config.g;
            Map requiredTypeConverters = roomDatabase.g();
            BitSet usedTypeConverters = new BitSet();
            // The same two-way matching as for the migration specs, now for type converters: each
            // converter class listed under a key of g() must match an instance in config.e, the
            // last match winning, and is stored in l; an unlisted instance is rejected below.
            for (Map.Entry entry : (Set<Map.Entry>) requiredTypeConverters.entrySet()) {
                Class daoClass = (Class) entry.getKey();
                for (Class converterClass : (List<Class>) entry.getValue()) {
                    int index;
                    for (index = config.e.size() - 1; index >= 0; index--) {
                        if (converterClass.isAssignableFrom(config.e.get(index).getClass())) {
                            usedTypeConverters.set(index);
                            break;
                        }
                    }
                    if (index < 0) {
                        throw new IllegalArgumentException("A required type converter (" + converterClass + ") for "
                                + daoClass.getCanonicalName() + " is missing in the database configuration.");
                    }
                    roomDatabase.l.put(converterClass, config.e.get(index));
                }
            }
            for (int index = config.e.size() - 1; index >= 0; index--) {
                if (!usedTypeConverters.get(index)) {
                    Object converter = config.e.get(index);
                    throw new IllegalArgumentException("Unexpected type converter " + converter
                            + ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.");
                }
            }
            AppDatabase database = (AppDatabase) roomDatabase;
            // Published before seeding, so the DAO calls below and every later resume use this one
            // instance.
            AppDatabase.instance = database;
            LogtypeDao logtypes = database.logtypeDao();
            // The 15 log types are inserted on every database build in a process. Their ids are
            // the logtypeId values used by addLog, processState and onDownloadError, e.g. 13 for a
            // started installation and 15 for a finished one.
            logtypes.insert(new Logtype(1L, "Pr\u00fcfsumme der DalteTo-Admin-App abgefragt"));
            logtypes.insert(new Logtype(2L, "Pr\u00fcfsumme der DalteTo-Admin-App ist valide"));
            logtypes.insert(new Logtype(3L, "Pr\u00fcfsumme der DalteTo-Admin-App nicht valide"));
            logtypes.insert(new Logtype(4L, "DalteTo-App wurde nicht \u00fcber die DalteTo-Admin-App installiert"));
            logtypes.insert(new Logtype(5L, "Das Ger\u00e4temodell ist valide und die Software kann eingerichtet werden"));
            logtypes.insert(new Logtype(6L,
                    "Das Ger\u00e4temodell ist nicht valide und die Software kann nicht eingerichtet werden"));
            logtypes.insert(new Logtype(7L, "Download der DalteTo-App gestartet"));
            logtypes.insert(new Logtype(8L, "Download der DalteTo-App fehlgeschlagen"));
            logtypes.insert(new Logtype(9L, "Download der DalteTo-App erfolreich"));
            logtypes.insert(new Logtype(10L, "Pr\u00fcfsumme der DalteTo-App APK-Datei abgefragt"));
            logtypes.insert(new Logtype(11L, "Pr\u00fcfsumme der DalteTo-App APK-Datei ist valide"));
            logtypes.insert(new Logtype(12L, "Pr\u00fcfsumme der DalteTo-App APK-Datei ist nicht valide"));
            logtypes.insert(new Logtype(13L, "Installation der DalteTo-App gestartet"));
            logtypes.insert(new Logtype(14L, "Installation der DalteTo-App fehlgeschlagen"));
            logtypes.insert(new Logtype(15L, "Installation der DalteTo-App erfolgreich"));
            StatetypeDao statetypes = database.statetypeDao();
            // These ids are the values processState switches on; the cases without their own
            // branch (1, and any unknown id) fall to the version check.
            statetypes.insert(new Statetype(1L, "DalteTo-Admin-App ist installiert"));
            statetypes.insert(new Statetype(2L, "Die Checksumme der DalteTo-Admin-App ist valide"));
            statetypes.insert(new Statetype(3L, "Die Checksumme der DalteTo-Admin-App ist nicht valide"));
            statetypes.insert(new Statetype(4L, "Die DalteTo-App ist noch nicht eingerichtet."));
            statetypes.insert(new Statetype(5L,
                    "Das Ger\u00e4temodell ist nicht valide und die Software kann nicht eingerichtet werden"));
            statetypes.insert(new Statetype(6L, "Die DalteTo-App kann heruntergeladen werden"));
            statetypes.insert(new Statetype(7L, "Die DalteTo-App - APK-Datei ist heruntergeladen"));
            statetypes.insert(new Statetype(8L, "Die Checksumme der DalteTo-App - APK-Datei ist valide"));
            statetypes.insert(new Statetype(9L, "Die Checksumme der DalteTo-App - APK-Datei ist nicht valide"));
            statetypes.insert(new Statetype(10L, "Die Installation der DalteTo-App ist gestartet"));
            statetypes.insert(new Statetype(11L,
                    "Die DalteTo-App ist installiert und die Einrichtung damit erfolgreich abgeschlossen"));
            StateDao states = database.stateDao();
            // The state row is created only when absent, starting at statetype 1, which
            // processState handles in its default branch; an existing row keeps its progress
            // across restarts.
            if (states.getById(1L) == null) {
                states.insert(new State(1L, 1));
            }
        }

        AppDatabase appDatabase = AppDatabase.instance;
        // Reloaded on each resume so that what callbacks or an earlier process stored is what
        // processState sees; the DAOs are refreshed from the same instance.
        state = (stateDao = appDatabase.stateDao()).getById(1L);
        logDao = appDatabase.logDao();
        logtypeDao = appDatabase.logtypeDao();

        // Created once and kept across resumes of this instance; serverClient supplies the public
        // key and JWT used by addLog and the key in the protocol link.
        if (appUtils == null) {
            appUtils = new AppUtils();
        }
        if (serverClient == null) {
            serverClient = new DaltetoClient(getString(R.string.daltetoServerBaseUrl));
        }

        // Every action button starts hidden; each processState branch then shows only those its
        // state needs.
        setRetryButtonVisible(false);
        setDownloadButtonVisible(false);
        setInstallButtonVisible(false);
        setTypePlateButtonVisible(false);

        processState();
    }

    /**
     * Startet die Installation der vorher heruntergeladenen DalteTo-App.
     */
    public void startInstall(View view) {
        // Without bytes in memory, because nothing was downloaded in this instance or they were
        // dropped after an error, installation is refused and download is offered again. Otherwise
        // the start (type 13) is logged on the server first, and StartInstallCallback gets
        // onSuccess only after the server accepted it.
        if (apkBytes == null) {
            showInstallFailed();
        } else {
            addLog(13, true, new StartInstallCallback(MainActivity.this));
        }
    }

    /**
     * Creates a QR Code bitmap image with the given content and size.
     * @param content text to encode
     * @param size minimum width and height of the bitmap in pixels
     * @return the QR code bitmap
     * @throws WriterException if the content cannot be encoded
     */
    public Bitmap createQrBitmap(String content, int size) throws WriterException {
        // Empty content is rejected here, so the mode search below always sees at least one
        // character.
        if (content.isEmpty())
            throw new IllegalArgumentException("Found empty contents");
        int desiredWidth = size;
        int desiredHeight = size;
        // Only negative sizes fail; size 0 is accepted and ends up as the smallest bitmap that
        // holds the code and its quiet zone.
        if (desiredWidth < 0 || desiredHeight < 0)
            throw new IllegalArgumentException("Requested dimensions are too small: " + desiredWidth + 'x' + desiredHeight);
        // L is the QR level with the least error correction and therefore the most room for data.
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;

        Mode mode = null;
        boolean hasNumeric = false;
        boolean hasAlphanumeric = false;
        // Picks the mode: any character that is neither a digit nor in the alphanumeric table
        // forces BYTE at once. Otherwise one alphanumeric character makes the whole text
        // ALPHANUMERIC, and only an all-digit text stays NUMERIC. For example "123" is NUMERIC,
        // "AB1" ALPHANUMERIC and "ab" BYTE.
        for (int i = 0; i < content.length(); ++i) {
            char c = content.charAt(i);
            if (c >= '0' && c <= '9') {
                hasNumeric = true;
            } else if (Encoder.getAlphanumericCode(c) != -1) {
                hasAlphanumeric = true;
            } else {
                mode = Mode.BYTE;
                break;
            }
        }
        if (mode == null) {
            if (hasAlphanumeric) {
                mode = Mode.ALPHANUMERIC;
            } else if (hasNumeric) {
                mode = Mode.NUMERIC;
            } else {
                mode = Mode.BYTE;
            }
        }

        BitArray headerBits = new BitArray();
        // The 4-bit mode indicator opens the stream; the character count is added later, once the
        // version and thus the count width are known.
        headerBits.appendBits(mode.getBits(), 4);

        BitArray dataBits = new BitArray();

        // Switches on the Mode enum ordinal; the ordinals 1, 2, 4 and 6 are the NUMERIC,
        // ALPHANUMERIC, BYTE and KANJI branches marked by the inline comments.
        switch (mode.ordinal()) {
            case 1:
                // numeric mode
                int lengthNumeric = content.length();
                int iNumeric = 0;
                // Digits go in groups of three, with a shorter last group. For "12345": "123"
                // becomes 123 in 10 bits, then "45" becomes 45 in 7 bits, 17 bits in all; a lone
                // last digit would take 4 bits.
                while (iNumeric < lengthNumeric) {
                    int num1Numeric = content.charAt(iNumeric) - '0';
                    if (iNumeric + 2 < lengthNumeric) {
                        // Encode three numeric letters in ten bits.
                        int num2Numeric = content.charAt(iNumeric + 1) - '0';
                        int num3Numeric = content.charAt(iNumeric + 2) - '0';
                        dataBits.appendBits(num1Numeric * 100 + num2Numeric * 10 +
                                num3Numeric, 10);
                        iNumeric += 3;
                    } else if (iNumeric + 1 < lengthNumeric) {
                        // Encode two numeric letters in seven bits.
                        int num2Numeric = content.charAt(iNumeric + 1) - '0';
                        dataBits.appendBits(num1Numeric * 10 + num2Numeric, 7);
                        iNumeric += 2;
                    } else {
                        // Encode one numeric letter in four bits.
                        dataBits.appendBits(num1Numeric, 4);
                        iNumeric++;
                    }
                }
                break;
            case 2:
                // alphanumeric mode
                int lengthAlpha = content.length();
                int iAlpha = 0;
                // Both characters of a pair are checked again, so content that reaches this branch
                // with a character outside the table fails with WriterException instead of a wrong
                // code.
                while (iAlpha < lengthAlpha) {
                    int code1Alpha = Encoder.getAlphanumericCode(content.charAt(iAlpha));
                    if (code1Alpha == -1) {
                        throw new WriterException();
                    }
                    if (iAlpha + 1 < lengthAlpha) {
                        int code2Alpha = Encoder.getAlphanumericCode(content.charAt(iAlpha + 1));
                        if (code2Alpha == -1) {
                            throw new WriterException();
                        }
                        // Encode two alphanumeric letters in 11 bits.
                        dataBits.appendBits(code1Alpha * 45 + code2Alpha, 11);
                        iAlpha += 2;
                    } else {
                        // Encode one alphanumeric letter in six bits.
                        dataBits.appendBits(code1Alpha, 6);
                        iAlpha++;
                    }
                }
                break;
            case 4:
                // byte mode
                String encoding = "ISO-8859-1";
                byte[] bytesByte;
                try {
                    // One ISO-8859-1 byte per character, each appended as 8 bits; String.getBytes
                    // replaces characters outside that set instead of failing, so only an unknown
                    // charset name throws.
                    bytesByte = content.getBytes(encoding);
                } catch (UnsupportedEncodingException uee) {
                    throw new WriterException(uee);
                }
                for (byte b : bytesByte) {
                    dataBits.appendBits(b, 8);
                }
                break;
            case 6:
                // kanji mode
                String encoding2 = "Shift_JIS";
                byte[] bytesKanji;
                try {
                    bytesKanji = content.getBytes(encoding2);
                } catch (UnsupportedEncodingException uee) {
                    throw new WriterException(uee);
                }

                int lengthKanji = bytesKanji.length;
                // Kanji needs whole two-byte Shift_JIS units, so an odd byte count stops encoding
                // before any bits are added.
                if (lengthKanji % 2 != 0) {
                    throw new WriterException("Kanji byte size not even");
                }
                int maxI = lengthKanji - 1;
                for (int i = 0; i < maxI; i += 2) {
                    int byte1 = bytesKanji[i] & 0xFF;
                    int byte2 = bytesKanji[i + 1] & 0xFF;
                    int code = (byte1 << 8) | byte2;
                    int subtracted = -1;
                    // Double bytes in 0x8140 to 0x9FFC or 0xE040 to 0xEBBF are shifted down, then
                    // the high byte times 0xC0 plus the low byte gives 13 bits. Example: 0x935F
                    // minus 0x8140 is 0x121F, and 0x12 * 0xC0 + 0x1F = 3487.
                    if (code >= 0x8140 && code <= 0x9ffc) {
                        subtracted = code - 0x8140;
                    } else if (code >= 0xe040 && code <= 0xebbf) {
                        subtracted = code - 0xc140;
                    }
                    if (subtracted == -1) {
                        throw new WriterException("Invalid byte sequence");
                    }
                    int encoded = ((subtracted >> 8) * 0xc0) + (subtracted & 0xff);
                    dataBits.appendBits(encoded, 13);
                }
                break;
            default:
                throw new WriterException("Invalid mode: " + mode);
        }
        // The count width depends on the version and the version on the total size, so the size is
        // first estimated with version 1's width, a version is chosen, and the estimate is redone
        // with that version's width. Example: 30 alphanumeric characters need 4 + 9 + 165 = 178
        // bits at version 1.
        Version provisionalVersion = Version.getVersionForNumber(1);
        int bitsNeeded = headerBits.getSize() + mode.getCharacterCountBits(provisionalVersion) + dataBits.getSize();
        Version provisionalVersion2 = Encoder.chooseVersion(bitsNeeded, errorCorrectionLevel);

        int bitsNeeded2 = headerBits.getSize() + mode.getCharacterCountBits(provisionalVersion2) + dataBits.getSize();
        Version version = Encoder.chooseVersion(bitsNeeded2, errorCorrectionLevel);

        BitArray header = new BitArray();
        header.appendBitArray(headerBits);

        // In BYTE mode the count is of encoded bytes rather than characters. A count too large for
        // the field fails: an 8-bit field allows at most 255.
        int numLetters2 = mode == Mode.BYTE ? dataBits.getSizeInBytes() : content.length();
        int numberOfCharacterCountBits = mode.getCharacterCountBits(version);
        int maxValue = (1 << numberOfCharacterCountBits) - 1;
        if (numLetters2 > maxValue) {
            throw new WriterException(numLetters2 + " is bigger than " + maxValue);
        }
        header.appendBits(numLetters2, numberOfCharacterCountBits);
        header.appendBitArray(dataBits);
        Version.ECBlocks ecBlocks = version.getECBlocksForLevel(errorCorrectionLevel);
        // Data capacity is the total codewords minus the EC codewords of all blocks; for version 1
        // at level L that is 26 - 7 * 1 = 19 bytes, or 152 bits.
        int totalDataBytes = version.getTotalCodewords() - (ecBlocks.getECCodewordsPerBlock() * ecBlocks.getNumBlocks());
        int numBitsInt = totalDataBytes << 3;
        if (header.getSize() > numBitsInt) {
            throw new WriterException("data bits cannot fit in the QR Code" + header.getSize() + " > " +
                    numBitsInt);
        }
        // Terminate the bits properly.
        for (int i = 0; i < 4 && header.getSize() < numBitsInt; ++i) {
            header.appendBit(false);
        }
        // Pad to a byte.
        if ((header.getSize() & 0x07) > 0) {
            for (int i = header.getSize() & 0x07; i < 8; i++) {
                header.appendBit(false);
            }
        }
        // Pad with alternating bytes until data capacity is reached.
        int numPaddingBytes = totalDataBytes - header.getSizeInBytes();
        for (int i = 0; i < numPaddingBytes; ++i) {
            header.appendBits((i & 0x01) == 0 ? 0xEC : 0x11, 8);
        }
        // After padding the stream must fill the capacity exactly in bits and in bytes; any
        // difference means a step above miscounted.
        if (header.getSize() != numBitsInt) {
            throw new WriterException("Bits size does not equal capacity");
        }

        int numTotalBytes = version.getTotalCodewords();
        int numRSBlocks = ecBlocks.getNumBlocks();
        if (header.getSizeInBytes() != totalDataBytes) {
            throw new WriterException("Number of bits and data bytes does not match");
        }
        // First pull out data blocks
        ArrayList<BlockPair> blocks = new ArrayList<>(numRSBlocks);
        int maxNumDataBytes = 0;
        int maxNumEcBytes = 0;
        int dataBytesOffset = 0;
        // Codewords are split into numRSBlocks blocks; group 2 blocks carry one more data byte
        // than group 1 and every block has the same EC count. Example: 100 total in 4 blocks with
        // 80 data bytes gives 4 blocks of 25, each with 20 data and 5 EC bytes.
        for (int blockID = 0; blockID < numRSBlocks; ++blockID) {
            int numBlockDataBytes[] = new int[1];
            int numBlockEcBytes[] = new int[1];
            if (blockID >= numRSBlocks) {
                throw new WriterException("Block ID too large");
            }
            int numRsBlocksInGroup2 = numTotalBytes % numRSBlocks;
            int numRsBlocksInGroup1 = numRSBlocks - numRsBlocksInGroup2;
            int numTotalBytesInGroup1 = numTotalBytes / numRSBlocks;
            int numTotalBytesInGroup2 = numTotalBytesInGroup1 + 1;
            int numDataBytesInGroup1 = totalDataBytes / numRSBlocks;
            int numDataBytesInGroup2 = numDataBytesInGroup1 + 1;
            int numEcBytesInGroup1 = numTotalBytesInGroup1 - numDataBytesInGroup1;
            int numEcBytesInGroup2 = numTotalBytesInGroup2 - numDataBytesInGroup2;
            if (numEcBytesInGroup1 != numEcBytesInGroup2) {
                throw new WriterException("EC bytes mismatch");
            }
            if (numRSBlocks != numRsBlocksInGroup1 + numRsBlocksInGroup2) {
                throw new WriterException("RS blocks mismatch");
            }
            if (numTotalBytes !=
                    ((numDataBytesInGroup1 + numEcBytesInGroup1) *
                            numRsBlocksInGroup1) +
                            ((numDataBytesInGroup2 + numEcBytesInGroup2) *
                                    numRsBlocksInGroup2)) {
                throw new WriterException("Total bytes mismatch");
            }

            if (blockID < numRsBlocksInGroup1) {
                numBlockDataBytes[0] = numDataBytesInGroup1;
                numBlockEcBytes[0] = numEcBytesInGroup1;
            } else {
                numBlockDataBytes[0] = numDataBytesInGroup2;
                numBlockEcBytes[0] = numEcBytesInGroup2;
            }

            int blockSize = numBlockDataBytes[0];
            byte[] dataBytes = new byte[blockSize];
            int sizeStuff = numBlockDataBytes[0];
            // Reads this block's data bytes from the padded stream starting at dataBytesOffset,
            // most significant bit first, so consecutive blocks take consecutive slices.
            int bitOffset = dataBytesOffset << 3;
            for (int i = 0; i < sizeStuff; ++i) {
                int b = 0;

                for (int j = 0; j < 8; ++j) {
                    if (header.get(bitOffset)) {
                        b += (1 << (7 - j));
                    }
                    ++bitOffset;
                }
                dataBytes[0 + i] = (byte) b;
            }
            // DO THE REED STUFF
            int sizeReed = numBlockDataBytes[0] + numBlockEcBytes[0];
            int reedDataBytes[] = new int[sizeReed];
            for (int i = 0; i < numBlockDataBytes[0]; i++) {
                reedDataBytes[i] = 0xff & dataBytes[i];
            }
            int size2 = numBlockEcBytes[0];
            ReedSolomonEncoder encoder = new ReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256);
            // A block without EC bytes or without data bytes cannot be divided, so both are
            // rejected before building the generator.
            if (size2 == 0) {
                throw new IllegalArgumentException("No error correction bytes");
            }
            int dataLength = sizeReed - size2;
            if (dataLength <= 0) {
                throw new IllegalArgumentException("No data bytes provided");
            }
            GenericGFPoly generator = encoder.buildGenerator(size2);
            int info[] = new int[dataLength];
            System.arraycopy(reedDataBytes, 0, info, 0, dataLength);
            GenericGFPoly infoPoly = new GenericGFPoly(encoder.field, info);
            infoPoly = infoPoly.multiplyByMonomial(size2, 1);
            if (!infoPoly.field.equals(generator.field)) {
                throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
            }
            if (generator.isZero()) {
                throw new IllegalArgumentException("Divide by 0");
            }
            GenericGFPoly quotient = infoPoly.field.zero;
            GenericGFPoly remainder = infoPoly;

            int denominatorLeadingTerm = generator.getCoefficient(generator.getDegree());
            GenericGF field = infoPoly.field;
            if (denominatorLeadingTerm == 0) {
                throw new ArithmeticException();
            }
            // multiplicative inverse via the exponent and logarithm tables
            int inverseDenominatorLeadingTerm = field.expTable[field.size - field.logTable[denominatorLeadingTerm] - 1];
            // Long division: each round cancels the remainder's leading term with a scaled,
            // shifted copy of the generator, since addition and subtraction are both XOR in this
            // field. It stops once the remainder's degree falls below the generator's or it
            // becomes zero.
            while (remainder.getDegree() >= generator.getDegree() && !remainder.isZero()) {
                int degreeDifference = remainder.getDegree() - generator.getDegree();
                int scale = infoPoly.field.multiply(remainder.getCoefficient(remainder.getDegree()), inverseDenominatorLeadingTerm);
                GenericGFPoly term = generator.multiplyByMonomial(degreeDifference, scale);
                GenericGF field2 = infoPoly.field;
                if (degreeDifference < 0) {
                    throw new IllegalArgumentException();
                }
                GenericGFPoly iterationQuotient;
                if (scale == 0) {
                    iterationQuotient = field2.zero;
                } else {
                    int[] coefficients = new int[degreeDifference + 1];
                    coefficients[0] = scale;
                    iterationQuotient = new GenericGFPoly(field2, coefficients);
                }
                quotient = quotient.addOrSubtract(iterationQuotient);
                remainder = remainder.addOrSubtract(term);
            }
            GenericGFPoly[] result = new GenericGFPoly[]{quotient, remainder};
            GenericGFPoly sigma = result[1];
            int[] coefficients = sigma.coefficients;
            // A remainder whose leading coefficients are zero is shorter than the EC count, so
            // zeros are written first to keep the EC bytes right-aligned; a 6-coefficient
            // remainder for 7 EC bytes gets one leading 0.
            int numZeroCoefficients = size2 - coefficients.length;
            for (int i = 0; i < numZeroCoefficients; i++) {
                reedDataBytes[dataLength + i] = 0;
            }
            System.arraycopy(coefficients, 0, reedDataBytes, dataLength + numZeroCoefficients, coefficients.length);

            byte ecBytes[] = new byte[size2];
            for (int i = 0; i < size2; i++) {
                ecBytes[i] = (byte) reedDataBytes[i + sizeReed - size2];
            }
            // END DO THE REED STUFF
            blocks.add(new BlockPair(dataBytes, ecBytes));

            maxNumDataBytes = Math.max(maxNumDataBytes, numBlockDataBytes[0]);
            maxNumEcBytes = Math.max(maxNumEcBytes, numBlockEcBytes[0]);
            // dataBytesOffset advances by each block's data size; after the last block it must
            // equal totalDataBytes, or the blocks did not cover the stream.
            dataBytesOffset += numBlockDataBytes[0];
        }
        if (totalDataBytes != dataBytesOffset) {
            throw new WriterException("Data bytes does not match offset");
        }

        BitArray result = new BitArray();

        // First, place data blocks.
        for (int i = 0; i < maxNumDataBytes; ++i) {
            for (BlockPair block : blocks) {
                byte[] dataBytes = block.dataBytes;
                if (i < dataBytes.length) {
                    result.appendBits(dataBytes[i], 8);
                }
            }
        }
        // Then, place error correction blocks.
        for (int i = 0; i < maxNumEcBytes; ++i) {
            for (BlockPair block : blocks) {
                byte[] ecBytes = block.errorCorrectionBytes;
                if (i < ecBytes.length) {
                    result.appendBits(ecBytes[i], 8);
                }
            }
        }
        if (numTotalBytes != result.getSizeInBytes()) {  // Should be same.
            throw new WriterException("Interleaving error: " + numTotalBytes + " and " + result.getSizeInBytes() + " differ.");
        }
        // The side length grows by 4 per version: 21 modules for version 1, 25 for version 2.
        int dimension = 17 + 4 * version.getVersionNumber();
        ByteMatrix newMatrix = new ByteMatrix(dimension, dimension);

        int bestMaskPattern = -1;
        // Lower penalty is better.
        int bestPenalty = Integer.MAX_VALUE;
        // All eight masks are tried and the lowest total penalty wins; on a tie the lower mask
        // number stays, because only a strictly smaller penalty replaces the best.
        for (int maskPattern = 0; maskPattern < 8; maskPattern++) {
            // Build the matrix and set it to "newMatrix" first.
            MatrixUtil.buildMatrix(result, errorCorrectionLevel, version, maskPattern, newMatrix);
            // Penalty rule 1 is applied once along rows and once along columns.
            int penalty = MaskUtil.applyMaskPenaltyRule1(newMatrix, false) + MaskUtil.applyMaskPenaltyRule1(newMatrix, true);

            // 2x2 blocks of the same color
            byte[][] array = newMatrix.getArray();
            int matrixWidth = newMatrix.getWidth();
            int matrixHeight = newMatrix.getHeight();
            int blocks2x2 = 0;
            // Rule 2: every 2x2 square of one colour costs 3, with overlapping squares counted
            // separately, so a 3x3 solid area counts 4 squares.
            for (int y = 0; y < matrixHeight - 1; y++) {
                byte[] row = array[y];
                for (int x = 0; x < matrixWidth - 1; x++) {
                    byte value = row[x];
                    if (value == row[x + 1] && value == array[y + 1][x] && value == array[y + 1][x + 1]) {
                        blocks2x2++;
                    }
                }
            }
            penalty += blocks2x2 * 3;

            // finder-like patterns in rows and columns
            int finderPatterns = 0;
            // Rule 3: a dark-light-dark-dark-dark-light-dark run with four light modules on either
            // side costs 40 each time it is found, rows and columns checked separately.
            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    byte[] row = array[y];
                    if (x + 6 < matrixWidth && row[x] == 1 && row[x + 1] == 0 && row[x + 2] == 1 && row[x + 3] == 1
                            && row[x + 4] == 1 && row[x + 5] == 0 && row[x + 6] == 1
                            && (MaskUtil.isWhiteHorizontal(row, x - 4, x) || MaskUtil.isWhiteHorizontal(row, x + 7, x + 11))) {
                        finderPatterns++;
                    }
                    if (y + 6 < matrixHeight && array[y][x] == 1 && array[y + 1][x] == 0 && array[y + 2][x] == 1
                            && array[y + 3][x] == 1 && array[y + 4][x] == 1 && array[y + 5][x] == 0
                            && array[y + 6][x] == 1
                            && (MaskUtil.isWhiteVertical(array, x, y - 4, y) || MaskUtil.isWhiteVertical(array, x, y + 7, y + 11))) {
                        finderPatterns++;
                    }
                }
            }
            penalty += finderPatterns * 40;

            // balance of dark and light cells
            int numDarkCells = 0;
            for (int y = 0; y < matrixHeight; y++) {
                byte[] row = array[y];
                for (int x = 0; x < matrixWidth; x++) {
                    if (row[x] == 1) {
                        numDarkCells++;
                    }
                }
            }
            int numTotalCells = newMatrix.getHeight() * newMatrix.getWidth();
            // Rule 4 adds 10 for each full step the dark count strays from half. For 441 modules
            // with 260 dark: abs(520 - 441) * 10 / 441 = 1, so 10 points; integer division makes
            // anything below the first step free.
            penalty += Math.abs((numDarkCells << 1) - numTotalCells) * 10 / numTotalCells * 10;

            if (penalty < bestPenalty) {
                bestPenalty = penalty;
                bestMaskPattern = maskPattern;
            }
        }

        // newMatrix still holds the last mask tried, so it is rebuilt with the winning mask before
        // rendering.
        MatrixUtil.buildMatrix(result, errorCorrectionLevel, version, bestMaskPattern, newMatrix);
        int width = newMatrix.getWidth();
        int height = newMatrix.getHeight();
        // Four quiet modules per side are added before scaling. For version 1 and size 200:
        // qrWidth is 29, multiple 200 / 29 = 6, the code spans 126 pixels and leftPadding is (200
        // - 126) / 2 = 37.
        int qrWidth = width + 8;
        int qrHeight = height + 8;
        int outputWidth = Math.max(desiredWidth, qrWidth);
        int outputHeight = Math.max(desiredHeight, qrHeight);
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        int leftPadding = (outputWidth - (width * multiple)) / 2;
        int topPadding = (outputHeight - (height * multiple)) / 2;
        if (outputWidth <= 0 || outputHeight <= 0) {
            throw new IllegalArgumentException("Both dimensions must be greater than 0");
        }

        // Dark pixels are first gathered in a packed bit array of 32 pixels per int and rowWidth
        // ints per row, rounded up, so 200 pixels need 7 ints.
        int rowWidth = (outputWidth + (32 - 1)) / 32;
        int[] output = new int[rowWidth * outputHeight];

        // Scale every dark module of the byte matrix into a square region of the bit array.
        for (int inputY = 0, outputY = topPadding; inputY < height; inputY++, outputY += multiple) {
            for (int inputX = 0, outputX = leftPadding; inputX < width; inputX++, outputX += multiple) {
                if (newMatrix.get(inputX, inputY) == 1) {
                    if (outputY < 0 || outputX < 0) {
                        throw new IllegalArgumentException("Left and top must be nonnegative");
                    }
                    if (multiple <= 0) {
                        throw new IllegalArgumentException("Height and width must be at least 1");
                    }
                    int xEnd = outputX + multiple;
                    int yEnd = outputY + multiple;
                    if (yEnd > outputHeight || xEnd > outputWidth) {
                        throw new IllegalArgumentException("The region must fit inside the matrix");
                    }
                    for (int y = outputY; y < yEnd; y++) {
                        int offset = y * rowWidth;
                        for (int x = outputX; x < xEnd; x++) {
                            // Column x is bit x & 0x1f of word x / 32 in its row, so column 37 is
                            // bit 5 of word 1.
                            int theBit = 1 << (x & 0x1f);
                            output[offset + (x / 32)] |= theBit;
                        }
                    }
                }
            }
        }

        int[] pixels = new int[outputWidth * outputHeight];
        for (int y = 0; y < outputHeight; y++) {
            final int outputOffset = y * outputWidth;
            for (int x = 0; x < outputWidth; x++) {
                boolean color = ((output[x / 32 + y * rowWidth] >>> (x & 0x1f)) & 1) != 0;
                // Set bits become opaque black and all others opaque white, one ARGB int per
                // pixel, which setPixels copies into the new bitmap.
                pixels[outputOffset + x] = color ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bm = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        bm.setPixels(pixels, 0, outputWidth, 0, 0, outputWidth, outputHeight);
        return bm;
    }

    /**
     * Fuegt einen Eintrag zum Ereignisprotokoll hinzu, ohne auf das Ergebnis zu warten.
     *
     * @param logtypeId ID des Ereignistyps
     */
    public final void addLog(int logtypeId, boolean saveOnServer, Callback callback) {

        // The entry is inserted locally first and read back by its generated id, so callbacks
        // receive the stored row, including created, which the server copy also uses.
        long logId = logDao.insert(new com.tormetra.android.dalteto.admin.db.entity.Log(logtypeId));
        com.tormetra.android.dalteto.admin.db.entity.Log log = logDao.getById(logId);

        // With saveOnServer, callback gets onSuccess only after the server reply; on any failure
        // the local row is deleted again so the local list and the server stay matched, and
        // callback gets onError.
        if (saveOnServer) {
            LocalDateTime created = log.created;
            String description = Logtype.DESC_BY_ID.get(logtypeId);
            DaltetoClient.BooleanCallback errorListener = new DaltetoClient.BooleanCallback() {
                @Override
                public void onResult(boolean result) {
                    callback.onSuccess(log);
                }

                @Override
                public void onError(Throwable throwable) {
                    logError("insertLog.onError", throwable);
                    logDao.delete(log);
                    callback.onError(throwable);
                }
            };
            // The server copy carries the local id, the type id, the timestamp and the description
            // from Logtype.DESC_BY_ID.
            com.tormetra.android.dalteto.admin.server.dto.Log logDto =
                    new com.tormetra.android.dalteto.admin.server.dto.Log(logId, logtypeId, created, description);
            try {
                String publicKeyEncoded = serverClient.getPublicKeyEncoded();
                Log.d(DaltetoClient.TAG, "addProtocol: publickeyEncoded = " + publicKeyEncoded);
                String logAsJson = JsonMapper.getInstance().toJson(logDto);
                Log.d(DaltetoClient.TAG, "addProtocol: logAsJson = " + logAsJson);
                // The JSON is turned into a JWT by serverClient and sent with the encoded public
                // key; ProtocolCallback reports back through errorListener.
                String jwt = serverClient.createJwt(logAsJson);
                Log.d(DaltetoClient.TAG, "addProtocol: jwt = " + jwt);
                serverClient.getApi().sendProtocol(publicKeyEncoded, serverClient.buildTextBody(jwt))
                        .enqueue(new ProtocolCallback(serverClient, errorListener));
            } catch (KeyException e) {
                errorListener.onError(e);
            }
        } else {
            // A local-only log calls onSuccess synchronously, before addLog returns.
            callback.onSuccess(log);
        }
    }

    /**
     * Orchestriert den Prozess ausgehend vom im localen Datenbestand persistierten Zustand.
     * Je nach Zustand wird ein weiterer Schritt in der Orchestrierung durchlaufen.
     */
    public final void processState() {

        // Each case is one setup step. Steps that decide at once store the next state and call
        // processState again; others wait for an addLog callback, a server reply or a button.
        switch (state.statetype_id) {

            case 2: {
                Log.d(TAG, "validateAppInstallation");
                PackageManager packageManager = getPackageManager();
                boolean appInstalled = false;
                try {
                    packageManager.getPackageInfo("com.tormetra.android.dalteto", 4);
                    appInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    // the DalteTo app is not installed
                }
                // The app counts as installed from elsewhere when the package exists but no
                // successful installation (type 15) was ever logged; otherwise the flow moves on
                // to the device check in state 4.
                if (appInstalled && logDao.getLatestByLogtypeId(15) == null) {
                    AppInstallationCallback callback = new AppInstallationCallback(MainActivity.this);
                    // Reusing the latest type 4 log keeps repeated runs from logging and sending
                    // the same event again.
                    com.tormetra.android.dalteto.admin.db.entity.Log handleLog = logDao.getLatestByLogtypeId(4);
                    if (handleLog == null) {
                        addLog(4, true, callback);
                    } else {
                        callback.onSuccess(handleLog);
                    }
                } else {
                    saveStatetype(4);
                    processState();
                }
                break;
            }

            case 3:
                setStateText(getString(R.string.adminapp_checksum_invalid));
                break;

            case 4:
                Log.d(TAG, "validateDeviceModel");
                String brand = Build.BRAND;
                Log.d(TAG, "isSunmiDevice: Build.BRAND = " + brand);
                // Only the brand string is compared, ignoring case, so "sunmi" matches as well;
                // the result selects log type 5 or 6 and is handed to DeviceModelCallback.
                boolean isSunmiDevice = brand.equalsIgnoreCase("SUNMI");
                int logtypeId = isSunmiDevice ? 5 : 6;
                DeviceModelCallback callback = new DeviceModelCallback(MainActivity.this, isSunmiDevice);
                com.tormetra.android.dalteto.admin.db.entity.Log handleLog = logDao.getLatestByLogtypeId(logtypeId);
                // log for this case does not exist in the current setup and state: add it
                if (handleLog == null) {
                    addLog(logtypeId, true, callback);
                } else {
                    // log for this case already exists: just perform the callback
                    callback.onSuccess(handleLog);
                }
                break;

            case 5:
                setStateText(getString(R.string.device_invalid));
                setDownloadButtonVisible(false);
                break;

            case 6:
                Log.d(TAG, "downloadApp");
                addLog(7, false, new DownloadAppCallback(MainActivity.this));
                break;

            case 7:
                Log.d(TAG, "validateAppApkChecksum");
                // With no bytes in memory the checksum step goes straight to state 9, which shows
                // the invalid text and offers a new download.
                if (apkBytes == null) {
                    saveStatetype(9);
                    processState();
                } else {
                    try {
                        String checksumValue = ChecksumUtils.calculateChecksum(
                                MessageDigest.getInstance("SHA-256"),
                                new ByteArrayInputStream(apkBytes));
                        Log.d(TAG, "validateAppApkChecksum: calculated checksum = " + checksumValue);

                        String checksumValue2 = getString(R.string.dalteto_testchecksum);
                        if (checksumValue2 == null || checksumValue2.isEmpty()) {
                            checksumValue2 = checksumValue;
                        }

                        addLog(
                                10,
                                false,
                                new DaltetoChecksumCallback(MainActivity.this, checksumValue2));
                    } catch (Exception e) {
                        // Any failure drops the bytes; because the state stays 7, the retry button
                        // re-running processState then lands in state 9 through the null check
                        // above.
                        logError("validateAppApkChecksum", e);
                        apkBytes = null;
                        logError("validateAppApkChecksum", e);
                        showServerError();
                        setRetryButtonVisible(true);
                    }
                }
                break;

            case 8:
                setStateText(getString(R.string.app_installable));
                setInstallButtonVisible(true);
                break;

            case 9:
                setStateText(getString(R.string.app_checksum_invalid));
                setDownloadButtonVisible(true);
                break;

            case 10: {
                Log.d(TAG, "checkFinishedAppInstallation");
                PackageManager packageManager = getPackageManager();
                boolean daltetoInstalled = false;
                try {
                    packageManager.getPackageInfo("com.tormetra.android.dalteto", 4);
                    daltetoInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    // the DalteTo app is not installed
                }
                // If the package is still missing after an install attempt, the install button is
                // offered again; once it exists, success (type 15) is logged on the server and
                // ResetCallback continues.
                if (!daltetoInstalled) {
                    setStateText(getString(R.string.app_installation_unfinished));
                    setInstallButtonVisible(true);
                } else {
                    setInstallButtonVisible(false);
                    addLog(15, true, new ResetCallback(
                            MainActivity.this));
                }
                break;
            }

            case 11:
                setTypePlateButtonVisible(true);
                setStateText(getString(R.string.app_installed));
                break;

            default:
                Log.d(TAG, "versions");
                // Reached for state 1 and for any id without its own case: the server's version
                // request is sent and its result handled by MainActivityHolderChecks.
                serverClient.getApi().getVersions().enqueue(new VersionsCallback(
                        serverClient, new MainActivityHolderChecks(this)));
        }

        // Runs after every branch, including the nested processState calls, so the protocol list
        // and link are rebuilt each time.
        TextView logs = (TextView) findViewById(R.id.protocol);
        StringBuilder builder = new StringBuilder();

        List<com.tormetra.android.dalteto.admin.db.entity.Log> dbLogs = logDao.getAll();
        if (dbLogs != null) {
            for (com.tormetra.android.dalteto.admin.db.entity.Log dbLog : dbLogs) {
                LocalDateTime created = dbLog.created;
                // Each entry is its timestamp as day.month.year hour:minute:second and a colon, a
                // line break, the type's description and a blank line.
                builder.append(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss").format(created));
                builder.append(": ");
                builder.append(AppUtils.LINE_SEPARATOR);
                builder.append(logtypeDao.getById(dbLog.logtype_id).description);
                builder.append(AppUtils.LINE_SEPARATOR);
                builder.append(AppUtils.LINE_SEPARATOR);
            }
        }
        logs.setText(builder.toString());

        try {
            // If the key or link cannot be produced, the exception is only logged and the link and
            // QR code keep what they showed before.
            String key = serverClient.getPublicKeyEncoded();
            String url = getString(R.string.daltetoServerBaseUrl) + "/#!/protocol/" + key;
            TextView textView = findViewById(R.id.qrcodeLink);
            SpannableString spannableString = new SpannableString(url);
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            textView.setText(spannableString);
            textView.setOnClickListener(new LinkClickListener(MainActivity.this, url));

            ImageView qrCodeImageView = findViewById(R.id.qrcode);
            // The drawing is posted to the view, so it runs later on the UI thread instead of
            // inside processState.
            qrCodeImageView.post(new QrCodeDrawer(MainActivity.this, qrCodeImageView, url));
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public final void showServerError() {
        // Server error text and internet hint on two lines; callers that allow a retry show the
        // retry button themselves.
        setStateText(getString(R.string.server_error) + AppUtils.LINE_SEPARATOR + getString(R.string.please_check_internet));
    }

    public final void saveStatetype(int statetypeId) {
        state.statetype_id = statetypeId;
        // Changes the cached row and writes it at once; the step itself only moves on when the
        // caller also calls processState.
        stateDao.update(state);
    }

    public final void onDownloadError(Throwable throwable) {
        logError("onDownloadError", throwable);
        // Drops any bytes, then logs the failure (type 8) on the server. Only if that log succeeds
        // is the download offered again; otherwise the server error and the retry button appear.
        apkBytes = null;
        addLogWithCallback(8, new Callback() {
            @Override
            public void onSuccess(com.tormetra.android.dalteto.admin.db.entity.Log log) {
                setStateText(getString(R.string.app_download_failed));
                setDownloadButtonVisible(true);
            }

            @Override
            public void onError(Throwable error) {
                showServerError();
                setRetryButtonVisible(true);
            }
        });
    }

    public final void showInstallFailed() {
        // Shown for a missing APK and for installer failures; download is offered because
        // installing needs bytes in memory.
        setStateText(getString(R.string.app_installation_failed));
        setInstallButtonVisible(false);
        setDownloadButtonVisible(true);
    }

    public final void setDownloadButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so hidden buttons take no room in the layout; the same holds
        // for the other button helpers.
        findViewById(R.id.download_button).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setInstallButtonVisible(boolean visible) {
        findViewById(R.id.install_button).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setRetryButtonVisible(boolean visible) {
        findViewById(R.id.retry_button).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setStateText(CharSequence text) {
        ((TextView) findViewById(R.id.state)).setText(text);
    }

    public final void addLogWithCallback(int logType, Callback callback) {
        // Always sends the log to the server as well.
        addLog(logType, true, callback);
    }

    public final void logError(String tag, Throwable throwable) {
        // A null throwable is logged with the tag text alone.
        if (throwable != null) {
            Log.e(TAG, tag, throwable);
        } else {
            Log.e(TAG, tag);
        }
    }

    public final void setTypePlateButtonVisible(boolean visible) {
        findViewById(R.id.typePlateButton).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setControlsEnabled(boolean enabled) {
        // Changes only the enabled flag of all four buttons together; visibility stays as
        // processState set it.
        findViewById(R.id.download_button).setEnabled(enabled);
        findViewById(R.id.install_button).setEnabled(enabled);
        findViewById(R.id.retry_button).setEnabled(enabled);
        findViewById(R.id.typePlateButton).setEnabled(enabled);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying this action are handled; the installer's status code and message
        // are read from their extras.
        if ("com.tormetra.android.dalteto.SESSION_API_PACKAGE_INSTALLED".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            int status = bundle.getInt(PackageInstaller.EXTRA_STATUS);
            String message = bundle.getString(PackageInstaller.EXTRA_STATUS_MESSAGE);
            String msg;
            switch (status) {
                case PackageInstaller.STATUS_FAILURE:
                case PackageInstaller.STATUS_FAILURE_BLOCKED:
                case PackageInstaller.STATUS_FAILURE_ABORTED:
                case PackageInstaller.STATUS_FAILURE_INVALID:
                case PackageInstaller.STATUS_FAILURE_CONFLICT:
                case PackageInstaller.STATUS_FAILURE_STORAGE:
                case PackageInstaller.STATUS_FAILURE_INCOMPATIBLE:
                    // Every failure status shows a toast with code and message, followed by the
                    // same screen as a missing APK.
                    msg = "Install failed! " + status + ", " + message;
                    break;
                case PackageInstaller.STATUS_PENDING_USER_ACTION:
                    Intent innerIntent = (Intent) bundle.get(Intent.EXTRA_INTENT);
                    // nur an eine Aktivitaet ausserhalb dieser App weiterleiten (die Bestaetigung des Installers)
                    ComponentName target = innerIntent.resolveActivity(getPackageManager());
                    if (target != null && !getPackageName().equals(target.getPackageName())) {
                        startActivity(innerIntent);
                    }
                    return;
                // Success changes nothing here; a later processState in state 10 finds the package
                // and logs type 15.
                case PackageInstaller.STATUS_SUCCESS:
                    return;
                default:
                    // Unknown status codes are treated like failures.
                    msg = ("Unrecognized status received from installer: " + status);
            }
            Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            showInstallFailed();
        }
    }

    public void retry(View view) {
        // Re-runs the step of the unchanged stored state, which repeats whatever failed before.
        setRetryButtonVisible(false);
        processState();
    }

    public void showAboutDialog(View view) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_about);
        dialog.setTitle(getString(R.string.about));
        // The OK button gets a DialogCloseListener holding this dialog.
        dialog.findViewById(R.id.dialogButtonOK).setOnClickListener(new DialogCloseListener(dialog));
        dialog.show();
    }
    public void showTypePlate(View view) {
        Intent intent = new Intent(MainActivity.this, TypePlateActivity.class);
        startActivity(intent);
    }
    /**
     * Callback-Schnittstelle fuer Ereignisprotokolleraktionen.
     */
    public interface Callback {
        /**
         * Success-Callback.
         *
         * @param log Persistiertes Ereignisprotokoll
         */
        void onSuccess(com.tormetra.android.dalteto.admin.db.entity.Log log);

        /**
         * Error-Callback.
         *
         * @param throwable Optionale Fehlerursache
         */
        void onError(Throwable throwable);
    }

    /**
     * Fuehrt nach einer bestaetigten Download-Pruefung den naechsten Schritt mit seinem Argument aus.
     */
    public static class DownloadCheckListener implements DaltetoClient.DownloadErrorCallback {
        public final MainActivity activity;
        public final Consumer<Object> next;
        public final Object argument;

        public DownloadCheckListener(MainActivity activity, Consumer<Object> next, Object argument) {
            this.activity = activity;
            this.next = next;
            this.argument = argument;
        }

        /**
         * Only the error path is defined here: the throwable goes to the held activity's
         * onDownloadError, which clears the bytes and logs type 8.
         */
        @Override
        public void onError(Throwable t) {
            activity.onDownloadError(t);
        }
    }
}
