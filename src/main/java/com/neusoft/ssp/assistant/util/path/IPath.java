/*
 * Exposes the app's named storage directories as path strings.
 */
package com.neusoft.ssp.assistant.util.path;

public interface IPath {

    String getRootPath();

    String getAppPath();

    String getDownPath();

    String getLogPath();

    String getSystemPath();

    String getCachePath();

    String getSDRootPath();

    String getDBPath();
}
