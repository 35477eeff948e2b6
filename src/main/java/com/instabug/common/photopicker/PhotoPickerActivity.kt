/*
 * Launches the system image-and-video picker as soon as the activity is created, returns the
 * picked uri to the caller as this activity's result, then finishes. The launcher must be
 * registered in onCreate before it is launched.
 */
package com.instabug.common.photopicker

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.instabug.library._InstabugActivity
import com.instabug.library.util.StatusBarUtils

internal class PhotoPickerActivity : ComponentActivity(), _InstabugActivity {
    private lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>

    private fun initPicker(): ActivityResultLauncher<PickVisualMediaRequest> {
        return registerForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
            ::onUriReady
        )
    }

    /**
     * A cancelled pick arrives as null but still yields RESULT_OK with empty data, so callers must
     * check the data rather than the result code.
     */
    private fun onUriReady(uri: Uri?) {
        setResult(
            RESULT_OK,
            Intent().setData(uri)
        )

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtils.setStatusBarForDialog(this)

        pickMedia = initPicker()

        pickMedia.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
    }
}
