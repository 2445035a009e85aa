/*
 * Shows whether camera, storage and fine-location permissions are granted and sends the user to
 * system settings to change them. Before leaving for settings, the camera and storage rows store a
 * "setting" flag of "true" plus a snapshot of the three states as "true"/"false" strings. On each
 * resume, check recomputes the states and, if the flag is set and any snapshot differs, clears the
 * flag and relaunches the app from its launch intent. The location row opens settings without
 * storing the flag or snapshot.
 */
package com.yl.shuazhanggui.activity.setting;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.mytools.PermissionTool;
import com.yl.shuazhanggui.mytools.permissionUtil;

public class AnQuanSetActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anquan_set);
    }
    @Override
    protected void onResume() {
        super.onResume();
        check();
    }
    public void check(){
        boolean b=PermissionTool.checkPermission(this,Manifest.permission.CAMERA);
        String s;
        TextView t = (TextView) super.findViewById(R.id.xt1b);
        if(b){
            t.setText("已开启");
            s="true";
        }else{
            t.setText("未开启");
            s="false";
        }
        boolean r=PermissionTool.checkPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
        // Storage counts as granted only when both read and write are granted; one without the
        // other shows as not enabled.
        boolean w=PermissionTool.checkPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String st;
        TextView t2 = (TextView) super.findViewById(R.id.xt2b);
        if(r&&w){
            t2.setText("已开启");
            st="true";
        }else{
            t2.setText("未开启");
            st="false";
        }
        boolean t3b=PermissionTool.checkPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
        String lc;
        TextView t3 = (TextView) super.findViewById(R.id.xt3b);
        if(t3b){
            t3.setText("已开启");
            lc="true";
        }else{
            t3.setText("未开启");
            lc="false";
        }
        // The snapshot strings come from concatenating booleans in xt1 and xt2, so they equal s,
        // st and lc when nothing has changed.
        String a=CacheInstance.getInstance().getStoredData(this,"setting");
        String b2=CacheInstance.getInstance().getStoredData(this,"settingst");
        String b3=CacheInstance.getInstance().getStoredData(this,"settingcm");
        String b4=CacheInstance.getInstance().getStoredData(this,"settinglc");
        // Example: camera was "false" when xt1 ran; the user grants it, so on return s is "true",
        // differs from settingcm, and the app restarts.
        if(a!=null&&a.equals("true")&&(!b2.equals(st)||!b3.equals(s)||!b4.equals(lc))){
            // Resetting the flag first makes the restart happen once; the next resume sees "false"
            // and skips the comparison.
            CacheInstance.getInstance().setStoredData(this,"setting", "false");
            Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of the
            // launch activity in the task.
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mStartActivity);
        }
    }

    //返回
    public void back(View v){
        finishcalled=true;
        finish();
    }
    //打开相机权限
    public void xt1(View v){
        // The flag and snapshot are written before leaving, so check can detect a change when this
        // screen resumes.
        CacheInstance.getInstance().setStoredData(this,"setting", "true");
        boolean r=PermissionTool.checkPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean w=PermissionTool.checkPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CacheInstance.getInstance().setStoredData(this,"settingst", (r&&w)+"");
        boolean b=PermissionTool.checkPermission(this,Manifest.permission.CAMERA);
        CacheInstance.getInstance().setStoredData(this,"settingcm", b+"");
        boolean t3b=PermissionTool.checkPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
        CacheInstance.getInstance().setStoredData(this,"settinglc", t3b+"");
        com.yl.shuazhanggui.mytools.permissionUtil.GoToSetting(this);
    }
    //打开存储权限
    public void xt2(View v){
        CacheInstance.getInstance().setStoredData(this,"setting", "true");
        boolean r=PermissionTool.checkPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean w=PermissionTool.checkPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CacheInstance.getInstance().setStoredData(this,"settingst", (r&&w)+"");
        boolean b=PermissionTool.checkPermission(this,Manifest.permission.CAMERA);
        CacheInstance.getInstance().setStoredData(this,"settingcm", b+"");
        boolean t3b=PermissionTool.checkPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
        CacheInstance.getInstance().setStoredData(this,"settinglc", t3b+"");
        // Unlike the camera row, storage uses the GoToSetting overload that takes a request code.
        permissionUtil.GoToSetting(this, 1001);
    }
    //打开定位权限
    public void xt3(View v){
        // No flag or snapshot is stored here, so this row by itself does not arm the restart in
        // check.
        com.yl.shuazhanggui.mytools.permissionUtil.GoToSetting(this);
    }

    //相机权限详情
    public void xt1a(View v){

    }
    //存储权限详情
    public void xt2a(View v){

    }
    //定位权限详情
    public void xt3a(View v){

    }
}
