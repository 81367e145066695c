/*
 * Reads the app's version name and starts installing an APK file, asking first for the
 * unknown-sources permission on Android O and later. installProcess is the entry point: it stores
 * the file in the apk field, then either shows a dialog that leads to the settings screen and
 * returns, or goes straight to installApk. installApk sends an ACTION_VIEW intent for the file,
 * using a FileProvider Uri on N and later, where passing file Uris to other apps is rejected. One
 * shared instance is exposed through the companion object.
 */
package com.alvotro.app.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import java.io.File

/**
 * The private constructor makes the companion's instance the only way to reach these methods.
 */
class AppUtils private constructor() {
    /**
     * This holds the last file passed to installProcess or installApk, so it is shared state on
     * the single instance.
     */
    private var apk: File? = null
    fun getLocalVersionName(ctx: Context): String {
        // If the package lookup fails, the empty default is returned.
        var localVersion = ""
        try {
            val packageInfo = ctx.applicationContext.packageManager
                .getPackageInfo(ctx.packageName, 0)
            localVersion = packageInfo.versionName
            Log.d("TAG", "本软件的版本号。。$localVersion")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return localVersion
    }

    fun installProcess(file: File, context: Activity) {
        this.apk = file
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without this permission the system installer would refuse the APK, so the user is
            // sent to settings first.
            val canInstall = context.packageManager.canRequestPackageInstalls()
            if (!canInstall) {
                DialogUtil.getMessageDialog(
                    context,
                    "安装应用需要打开未知来源权限，请去设置中开启权限"
                ) { di, which ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        di.cancel()
                        startInstallPermissionSettingActivity(context)
                    }
                }.show()
                // Nothing is installed on this path; installProcess must be called again once the
                // user has granted the permission.
                return
            }
        }
        installApk(apk!!, context)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun startInstallPermissionSettingActivity(context: Activity) {
        val uri = Uri.parse("package:" + context.packageName)
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
        // The settings result goes back to the calling activity with this request code.
        context.startActivityForResult(intent, 10086)
    }

    private fun installApk(file: File, context: Activity) {
        this.apk = file
        val intent = Intent(Intent.ACTION_VIEW)
        // Below N a plain file Uri is used and no read grant is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive"
            )
        } else {
            intent.setDataAndType(
                getUriFromFile(file, context),
                "application/vnd.android.package-archive"
            )
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // The installer is launched as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun getUriFromFile(file: File, context: Activity): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This authority has to match a FileProvider declared in the manifest, or
            // getUriForFile throws.
            FileProvider.getUriForFile(context, "com.baoxiang.app.fileProvider", file)
        } else {
            Uri.fromFile(file)
        }
    }

    companion object {
        val instance = AppUtils()
    }
}
