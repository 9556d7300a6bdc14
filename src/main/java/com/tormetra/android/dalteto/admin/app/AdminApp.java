/*
 * Empty Application subclass that adds no behaviour of its own.
 */
package com.tormetra.android.dalteto.admin.app;

import android.app.Application;

public class AdminApp extends Application {
}
