/*
 * Builds the explicit Intent that opens InteractionClassActivity with the user's credentials, room
 * id, both icons and the live class data, then starts it. The bundled values are fixed when the
 * action is created, so each invoke sends the same extras. Each entry into the class is also
 * written to the Firebase log.
 */
package com.ixsanix.client.module.courses

import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.ixsanix.client.frame.ext.addFirebaseLog
import com.ixsanix.client.vo.VoLiveClass

internal class LaunchBasicAction(private val context: FragmentActivity,
                                private val userId: String,
                                private val userSign: String,
                                private val roomId: String,
                                private val tIcon: String,
                                private val sIcon: String,
                                private val liveData: VoLiveClass.ReturnMap): () -> Unit {
    override fun invoke() {
        // The extra keys below are what the receiving activity must read, so renaming one breaks
        // the handoff.
        val intent = Intent(context, InteractionClassActivity::class.java)
        Log.d("milo", "userId:$userId")
        intent.putExtra("USER_ID", userId)
        intent.putExtra("USER_SIG", userSign)
        intent.putExtra("USER_ROOM", roomId)
        intent.putExtra("tIcon",tIcon)
        intent.putExtra("sIcon",sIcon)
        // This putExtra call only compiles because ReturnMap is Serializable or Parcelable, so it
        // is copied into the Intent.
        intent.putExtra("live_object", liveData)
        context.startActivity(intent)
        "用户进入课堂 userId:$userId".addFirebaseLog()
    }
}
