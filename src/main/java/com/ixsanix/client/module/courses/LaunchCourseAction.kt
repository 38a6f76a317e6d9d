/*
 * Launches InteractionClassActivity for a course. It sends the same credential, room, icon and
 * live class extras as the basic launch, and adds the course id as an Int under "courseId". All
 * values are captured at construction, so every invoke starts the activity with identical extras.
 * An entry log line is sent to Firebase afterwards.
 */
package com.ixsanix.client.module.courses

import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.ixsanix.client.frame.ext.addFirebaseLog
import com.ixsanix.client.vo.VoLiveClass

internal class LaunchCourseAction(private val context: FragmentActivity,
                                private val userId: String,
                                private val userSign: String,
                                private val roomId: String,
                                private val tIcon: String,
                                private val sIcon: String,
                                private val courseId:Int,
                                private val liveData: VoLiveClass.ReturnMap): () -> Unit {
    override fun invoke() {
        val intent = Intent(context, InteractionClassActivity::class.java)
        Log.d("milo", "userId:$userId")
        intent.putExtra("USER_ID", userId)
        intent.putExtra("USER_SIG", userSign)
        intent.putExtra("USER_ROOM", roomId)
        intent.putExtra("tIcon",tIcon)
        intent.putExtra("sIcon",sIcon)
        // An Int extra, so the receiver must read it with an integer getter under this exact key.
        intent.putExtra("courseId", courseId)
        intent.putExtra("live_object", liveData)
        // startActivity only queues the launch, so the Firebase log line that follows runs before
        // the new activity appears.
        context.startActivity(intent)
        "用户进入课堂 userId:$userId".addFirebaseLog()
    }
}
