// Stand-in for TIMCommon's ActivityResultResolver: picks one piece of content of the given MIME types and hands back its Uri.
package com.tencent.qcloud.tuikit.timcommon.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback;

import java.util.concurrent.atomic.AtomicInteger;

public class ActivityResultResolver {
    private static final AtomicInteger KEYS = new AtomicInteger();

    public static void getSingleContent(ComponentActivity activity, String[] mimeTypes, TUIValueCallback<Uri> callback) {
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("timcommon_content_" + KEYS.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    Uri uri = result.getData() == null ? null : result.getData().getData();
                    if (result.getResultCode() == Activity.RESULT_OK && uri != null) {
                        callback.onSuccess(uri);
                    } else {
                        callback.onError(-1, "no content picked");
                    }
                });
        launcher[0].launch(new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeTypes[0]).putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes));
    }
}
