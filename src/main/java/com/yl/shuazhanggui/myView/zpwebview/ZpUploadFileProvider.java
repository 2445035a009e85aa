package com.yl.shuazhanggui.myView.zpwebview;

import android.support.v4.content.FileProvider;

/**
 * 文件上传使用的 FileProvider，需要在 AndroidManifest.xml 中注册
 */
public class ZpUploadFileProvider extends FileProvider {
}
