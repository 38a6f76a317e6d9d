/*
 * Declares the Retrofit endpoints under business/ for assistant dashboards, teacher reports and
 * trial classes, live-class start and stop, chat signing, payments, gifts and student
 * administration. Unlike ApiP2M, most methods post a bare parameter object. receiveGift is the one
 * IParam-wrapped body, and getImSign and getStudentCount take no body at all. Each method returns
 * an Observable that sends its request on subscription; subscribing again sends the request again.
 * Calls whose reply only signals success are typed as the bare IBean envelope.
 */
package com.ixsanix.client.frame.net.api;

import com.ixsanix.client.frame.net.IBean;
import com.ixsanix.client.frame.net.IParam;
import com.ixsanix.client.frame.net.bean.BraintreeTokenBean;
import com.ixsanix.client.frame.net.bean.ClassListBean;
import com.ixsanix.client.frame.net.bean.ClassReportBean;
import com.ixsanix.client.frame.net.bean.CurseDetailBean;
import com.ixsanix.client.frame.net.bean.FilterTimeLiseBean;
import com.ixsanix.client.vo.ImLoginInfo;
import com.ixsanix.client.frame.net.bean.OptionListBean;
import com.ixsanix.client.frame.net.bean.OrderInfoBean;
import com.ixsanix.client.frame.net.bean.PayFreeBean;
import com.ixsanix.client.frame.net.bean.PaypalUrlBean;
import com.ixsanix.client.frame.net.bean.RemainingLessonsBean;
import com.ixsanix.client.frame.net.bean.SABookClassBean;
import com.ixsanix.client.frame.net.bean.SACancelClassInfoBean;
import com.ixsanix.client.frame.net.bean.SizeBean;
import com.ixsanix.client.frame.net.bean.StatusBean;
import com.ixsanix.client.frame.net.bean.StudentInfoBean;
import com.ixsanix.client.frame.net.bean.TAIndexBean;
import com.ixsanix.client.frame.net.bean.TATeacherInfoTimeBean;
import com.ixsanix.client.frame.net.bean.TATeacherListBean;
import com.ixsanix.client.frame.net.bean.TransUuidToBaseUuidBean;
import com.ixsanix.client.frame.net.param.BookClassParam;
import com.ixsanix.client.frame.net.param.BraintreeTokenParam;
import com.ixsanix.client.frame.net.param.CheckBraintreeParam;
import com.ixsanix.client.frame.net.param.ClassIdParam;
import com.ixsanix.client.frame.net.param.ClassListParam;
import com.ixsanix.client.frame.net.param.CodeParam;
import com.ixsanix.client.frame.net.param.CompleteInfoParam;
import com.ixsanix.client.frame.net.param.ContentParam;
import com.ixsanix.client.frame.net.param.EmptyParam;
import com.ixsanix.client.frame.net.param.ExperienceParam;
import com.ixsanix.client.frame.net.param.FilterTimeParam;
import com.ixsanix.client.frame.net.param.IdParam;
import com.ixsanix.client.frame.net.param.InviteParam;
import com.ixsanix.client.frame.net.param.LessonIdParam;
import com.ixsanix.client.frame.net.param.OrderNoParam;
import com.ixsanix.client.frame.net.param.PaypalUrlParam;
import com.ixsanix.client.frame.net.param.ProductAppIdParam;
import com.ixsanix.client.frame.net.param.ReplaceTeacherParam;
import com.ixsanix.client.frame.net.param.RetakeCourseParam;
import com.ixsanix.client.frame.net.param.StartClassParam;
import com.ixsanix.client.frame.net.param.StudentInfoParam;
import com.ixsanix.client.frame.net.param.StudentUuidParam;
import com.ixsanix.client.frame.net.param.SubmitClassReportParam;
import com.ixsanix.client.frame.net.param.TAIndexParam;
import com.ixsanix.client.frame.net.param.TATeacherInfoTimeParam;
import com.ixsanix.client.frame.net.param.TATeacherListParam;
import com.ixsanix.client.frame.net.param.UUIDParam;
import com.ixsanix.client.frame.net.param.UpdateSAStudentTypeParam;
import com.ixsanix.client.frame.net.param.UpdateStudentInfoParam;
import com.ixsanix.client.vo.VoLiveClass;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every path is relative and begins with business/. Renaming a path segment here changes the
 * server route that gets called.
 */
public interface ApiP2P {
    /**
     * Parses into FilterTimeLiseBean: a range of days, each with a class count and enabled and
     * select flags.
     */
    @POST("business/courseCenter/filterTeacherClass")
    Observable<FilterTimeLiseBean> filterTeacherClass(@Body FilterTimeParam idParam);

    /**
     * Returns a paged class list whose entries are TATeacherListBean.ListBean.
     */
    @POST("business/taCenter/indexCourseList")
    Observable<TATeacherListBean> getTATeacherList(@Body TATeacherListParam idParam);

    /**
     * taIndex returns the same list fields as getTATeacherList plus class counts, statistics and
     * the time window. Its entries are a separate ListBean type, so the two cannot be assigned to
     * each other.
     */
    @POST("business/taCenter/taIndex")
    Observable<TAIndexBean> taIndex(@Body TAIndexParam idParam);

    /**
     * Only the common envelope is parsed, so callers can inspect the result status and nothing
     * more.
     */
    @POST("business/taCenter/replaceTeacher")
    Observable<IBean> replaceTeacher(@Body ReplaceTeacherParam paramBean);

    /**
     * Looks up a report by ClassIdParam. The scores and remarks arrive nested under
     * returnMap.classReport.
     */
    @POST("business/teacherCenter/getTeacherClassReport")
    Observable<ClassReportBean> getTeacherClassReport(@Body ClassIdParam classIdParam);

    /**
     * Takes an IdParam rather than a class id parameter and returns the full detail tree of
     * CurseDetailBean.
     */
    @POST("business/teacherCenter/getCourseDetails")
    Observable<CurseDetailBean> getCourseDetails(@Body IdParam idParam);

    /**
     * Submitting a report answers with the bare envelope, so nothing comes back to refresh the
     * form with.
     */
    @POST("business/teacherCenter/addTeacherClassReport")
    Observable<IBean> submitReport(@Body SubmitClassReportParam paramBean);

    @POST("business/teacherCenter/updateTeacherIntroduction")
    Observable<IBean> updateTeacherIntroduction(@Body ContentParam contentParam);

    /**
     * This teacher-side sign-in takes ClassIdParam, while attendanceLog under courseCenter takes
     * LessonIdParam. They are different routes with different keys.
     */
    @POST("business/teacherCenter/attendanceLog")
    Observable<IBean> attendanceLogByTeacher(@Body ClassIdParam classIdParam);

    /**
     * The trial start and stop calls share StartClassParam and VoLiveClass with startClass and
     * closeClass, but they hit teacherCenter routes instead of liveCenter.
     */
    @POST("business/teacherCenter/trialClassStart")
    Observable<VoLiveClass> startClassByTrial(@Body StartClassParam paramBean);

    @POST("business/teacherCenter/trialClassStop")
    Observable<VoLiveClass> closeClassByTrial(@Body StartClassParam paramBean);

    @POST("business/teacherCenter/getMyScheduleDetail")
    Observable<TATeacherInfoTimeBean> getMyScheduleDetail(@Body TATeacherInfoTimeParam paramBean);

    /**
     * Has no parameters, so the request goes out without a body. The result is parsed into
     * ImLoginInfo.
     */
    @POST("business/tencentIMCenter/genSig")
    Observable<ImLoginInfo> getImSign();//获取IMsign

    /**
     * Posts a bare UUIDParam and parses the reply into TransUuidToBaseUuidBean.
     */
    @POST("business/tencentIMCenter/register")
    Observable<TransUuidToBaseUuidBean> transUuidToBaseUuid(@Body UUIDParam uuidParam);//分客服

    @POST("business/courseCenter/attendanceLog")
    Observable<IBean> attendanceLog(@Body LessonIdParam classIdParam);//上课签到

    @POST("business/courseCenter/saveDetail")
    Observable<IBean> completeStudentInfo(@Body CompleteInfoParam classIdParam);//完善学生信息

    /**
     * startClass and closeClass take the same parameter type and both answer with VoLiveClass.
     */
    @POST("business/liveCenter/classStart")
    Observable<VoLiveClass> startClass(@Body StartClassParam startClassParam);//获取课程信息

    @POST("business/liveCenter/classStop")
    Observable<VoLiveClass> closeClass(@Body StartClassParam closeClassParam);//结束课程

    /**
     * An EmptyParam is still posted as a body, unlike getImSign and getStudentCount, which send
     * none.
     */
    @POST("business/courseCenter/getRemainingLessons")
    Observable<RemainingLessonsBean> getRemainingLessons(@Body EmptyParam emptyParam);//获取用户试听课

    /**
     * PayFreeBean declares its own errcode and errmsg, and returnMap holds the payStatus and
     * payMessage strings.
     */
    @POST("business/payCenter/freePay")
    Observable<PayFreeBean> freePay(@Body OrderNoParam orderNo);//试听课购买

    /**
     * The order reply reuses VoPrduct.ReturnMap through OrderInfoBean.
     */
    @POST("business/orderCenter/createOrder")
    Observable<OrderInfoBean> getOrderInfo(@Body ProductAppIdParam productAppIdParam);//创建订单

    /**
     * The reply carries approveUrl inside PaypalUrlBean.returnMap.
     */
    @POST("business/payCenter/paypalPayPage")
    Observable<PaypalUrlBean> getPaypalUrl(@Body PaypalUrlParam paramBean);//获取paypal

    /**
     * The result of this payment check comes back as an integer status inside
     * StatusBean.returnMap.
     */
    @POST("business/payCenter/braintreePay")
    Observable<StatusBean> checkBraintreePay(@Body CheckBraintreeParam paramBean);//braintree支付

    /**
     * The reply is BraintreeTokenBean, whose token sits under returnMap.
     */
    @POST("business/payCenter/braintreeToken")
    Observable<BraintreeTokenBean> getBraintreeToken(@Body BraintreeTokenParam paramBean);//拿取token

    /**
     * The route string must match the server path character for character, including the
     * invtiePartner segment.
     */
    @POST("business/courseCenter/getMyCourse/invtiePartner")
    Observable<IBean> invtiePartner(@Body InviteParam paramBean);//邀请好友

    /**
     * This is the only endpoint in this interface whose body is wrapped in IParam, matching
     * getExperience in ApiP2M.
     */
    @POST("business/giftCenter/receiveGift")
    Observable<IBean> receiveGift(@Body IParam<ExperienceParam> data);/*领取绑定好友的体验课*/


    /**
     * Returns StudentInfoBean, which is Serializable down to its returnMap.
     */
    @POST("business/saCenter/getStudentInfo")
    Observable<StudentInfoBean> studentInfo(@Body StudentInfoParam studentInfoParam);/*获取学生信息*/

    @POST("business/saCenter/updateStudentInfo")
    Observable<IBean> updateStudentInfo(@Body UpdateStudentInfoParam updateStudentInfoParam);/*更新学生信息*/

    /**
     * Parses into VoLiveClass, the same type that the class start and stop calls return.
     */
    @POST("business/saCenter/getLearnUnitInfo")
    Observable<VoLiveClass> getLearnUnitInfo(@Body StudentUuidParam paramBean);/*开始测评*/

    /**
     * The booking reply carries a teacher string and two integer ids.
     */
    @POST("business/saCenter/bookClass")
    Observable<SABookClassBean> bookClass(@Body BookClassParam paramBean);/*预约课程*/

    /**
     * Returns one page of classes, with curIndex, pageSize and size alongside the list.
     */
    @POST("business/saCenter/getClassListByStatus")
    Observable<ClassListBean> getClassListByStatus(@Body ClassListParam paramBean);/*获取课程列表*/

    @POST("business/saCenter/getCancelClassInfo")
    Observable<SACancelClassInfoBean> getCancelClassInfo(@Body ClassIdParam paramBean);/*获取取消原因*/

    /**
     * Returns a list of options, each with a name, an integer code and English and Chinese labels.
     */
    @POST("business/saCenter/getOptionListByCode")
    Observable<OptionListBean> getOptionListByCode(@Body CodeParam paramBean);/*通过类别查询数据*/

    @POST("business/saCenter/retakeStudentLesson")
    Observable<IBean> retakeStudentLesson(@Body RetakeCourseParam paramBean);/*重修逻辑*/

    @POST("business/saCenter/updateSAStudentType")
    Observable<IBean> updateSAStudentType(@Body UpdateSAStudentTypeParam paramBean);/*更新用户类型*/

    /**
     * Has no body. The count is read from SizeBean.returnMap.size.
     */
    @POST("business/saCenter/studentCount")
    Observable<SizeBean> getStudentCount();/*获取所选学生数量*/
}
