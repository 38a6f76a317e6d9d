/*
 * Holds one Request per account call; each method builds a param object, calls the api and runs
 * the call through its Request for the given lifecycle owner.
 */
package com.ixsanix.client.ui.main.account.updateaccount

import androidx.lifecycle.LifecycleOwner
import com.ixsanix.client.ext.api
import com.ixsanix.client.net.param.ChangeEmailAndPwdParam
import com.ixsanix.client.net.param.EmailCodeParam
import com.ixsanix.client.net.param.UpdatePasswordParam
import com.ixsanix.client.user.User
import com.lanreria.core.base.BaseViewModel
import com.lanreria.core.net.request.Request

class UpdateAccountViewModel : BaseViewModel() {
val updatePasswordLive = Request<Any>()
val sendEmailCodeLive = Request<Any>()
val changeEmailAndPwdLive = Request<String>()


    /**
     * run only returns the api call's value, so this is the same as passing the call directly.
     */
    fun updatePassword(owner: LifecycleOwner, pwd: String, newPwd: String) =updatePasswordLive.call(
        owner, run {
            api.updatePassword(
                UpdatePasswordParam(uuid = User.uuid, password = pwd, newPassword = newPwd))
    })

    fun sendEmailCode(owner: LifecycleOwner, email:String){
        // Results arrive through sendEmailCodeLive, which the activity observes to start its
        // countdown.
        sendEmailCodeLive.call(owner, api.sendEmailCode(EmailCodeParam(email,1))).showToast(true)
    }

    /**
     * Returns the Request so the caller can attach its own observer, loading and toast.
     */
    fun changeEmailAndPwd(owner: LifecycleOwner,email:String, verifyCode:String,password:String,confirmPassword:String) = changeEmailAndPwdLive.call(owner,  api.changeEmailAndPassword(ChangeEmailAndPwdParam(User.uuid, email, verifyCode, password, confirmPassword)))

}
