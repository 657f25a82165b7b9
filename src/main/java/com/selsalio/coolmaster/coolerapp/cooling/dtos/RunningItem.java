/*
 * Holds one list row's data: package, process id, label, icon, check state, install path and size
 * text, and a kilobyte size. getApkSize works its figure out from the file at installDir on every
 * call, apart from the stored size field.
 */
package com.selsalio.coolmaster.coolerapp.cooling.dtos;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One app, process or package shown as a list row: its package, process id, label, icon, check
 * state, APK path with its size text, and size in kilobytes.
 */
public class RunningItem {

    private String pak;
    private int pid;
    private CharSequence label;
    private Drawable icon;
    /**
     * The check state the adapters show in the row's check box.
     */
    private boolean chk;
    private String installDir;
    private String installSize;
    // Kilobytes.
    private int size;

    public String getPak() {
        return pak;
    }

    public void setPak(String pak) {
        this.pak = pak;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isChk() {
        return chk;
    }

    public void setChk(boolean chk) {
        this.chk = chk;
    }

    public String getInstallDir() {
        return installDir;
    }

    public void setInstallDir(String installDir) {
        this.installDir = installDir;
    }

    public void setInstallSize(String installSize) {
        this.installSize = installSize;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * The APK's size in kilobytes, read from the file at installDir; 0 when there is none.
     */
    public long getApkSize() {
        // An item without an install path reports 0 and never touches the file system.
        if (installDir == null) {
            return 0;
        }
        // File.length gives 0 for a missing file, and integer division rounds down, e.g. 1536
        // bytes give 1 and 1000 bytes give 0.
        return new File(installDir).length() / 1024;
    }
}
