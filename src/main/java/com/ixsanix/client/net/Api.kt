/*
 * Declares the client's HTTP endpoints as Retrofit methods. Each is a POST whose single @Body
 * parameter object is serialized by the converter in use, and whose response is turned into the
 * declared type inside a cold RxJava 3 Observable, so no request goes out until something
 * subscribes. Paths fall under two prefixes, hantok-center and live-center, and both sit under the
 * one host set on the interface. The methods hold no state and need no call order among
 * themselves. Many pairs differ only in path or in the parameter class they take, so the declared
 * types decide which request is built.
 */
package com.ixsanix.client.net

import com.ixsanix.client.booking.bean.VoPrduct
import com.ixsanix.client.frame.net.bean.ClassReportBean
import com.ixsanix.client.frame.net.bean.NewUserPlanBean
import com.ixsanix.client.frame.net.param.ClassIdParam
import com.ixsanix.client.frame.net.param.StudentUuidParam
import com.ixsanix.client.frame.net.param.UUIDParam
import com.ixsanix.client.net.bean.ClassRecordByLevelBean
import com.ixsanix.client.net.bean.ClassTabListBean
import com.ixsanix.client.net.bean.CouponsListBean
import com.ixsanix.client.net.bean.CourseInfoBean
import com.ixsanix.client.net.bean.CourseListBean
import com.ixsanix.client.net.bean.CourseRecordListBean
import com.ixsanix.client.net.bean.EndClassPopBean
import com.ixsanix.client.net.bean.ExperienceBean
import com.ixsanix.client.net.bean.FilterDemoTimeBean
import com.ixsanix.client.net.bean.HomeBannerListBean
import com.ixsanix.client.net.bean.HomeWorkBean
import com.ixsanix.client.net.bean.ImSignBean
import com.ixsanix.client.net.bean.InviteInfoBean
import com.ixsanix.client.net.bean.LearnMapListBean
import com.ixsanix.client.net.bean.LearnTaskListBean
import com.ixsanix.client.net.bean.LessonVoListBean
import com.ixsanix.client.net.bean.MyBookBean
import com.ixsanix.client.net.bean.MyCourseListBean
import com.ixsanix.client.net.bean.NewComerGiftBean
import com.ixsanix.client.net.bean.OrderListBean
import com.ixsanix.client.net.bean.OssTokenBean
import com.ixsanix.client.net.bean.PlanListBean
import com.ixsanix.client.net.bean.PosterListBean
import com.ixsanix.client.net.bean.ReservationCourseListBean
import com.ixsanix.client.net.bean.RoleBean
import com.ixsanix.client.net.bean.StudyPlanBean
import com.ixsanix.client.net.bean.TaskRightBean
import com.ixsanix.client.net.bean.TeacherApplyBean
import com.ixsanix.client.net.bean.TeacherClassTimeBean
import com.ixsanix.client.net.bean.TeacherCourseTimeList
import com.ixsanix.client.net.bean.TeacherHomeWorkBean
import com.ixsanix.client.net.bean.TeacherInfoBean
import com.ixsanix.client.net.bean.TeacherListBean
import com.ixsanix.client.net.bean.TestBean
import com.ixsanix.client.net.bean.TestCourseLevelListBean
import com.ixsanix.client.net.bean.TestCourseListBean
import com.ixsanix.client.net.bean.TestLevelLessonListBean
import com.ixsanix.client.net.bean.TestVoListBean
import com.ixsanix.client.net.bean.WebCourseListBean
import com.ixsanix.client.net.interceptor.ParamInterceptor
import com.ixsanix.client.net.param.AddHomeworkParam
import com.ixsanix.client.net.param.AssignHomeworkParam
import com.ixsanix.client.net.param.BindEmailParam
import com.ixsanix.client.net.param.BookClassParam
import com.ixsanix.client.net.param.BookExperienceParam
import com.ixsanix.client.net.param.ChangeCourseInfoParam
import com.ixsanix.client.net.param.ChangeCourseTimeParam
import com.ixsanix.client.net.param.ChangeEmailAndPwdParam
import com.ixsanix.client.net.param.ChangeTestLevelParam
import com.ixsanix.client.net.param.ChangeTimeParam
import com.ixsanix.client.net.param.ChangeUnitParam
import com.ixsanix.client.net.param.ClassRecordByLevelParam
import com.ixsanix.client.net.param.ClassTabsParam
import com.ixsanix.client.net.param.CollectTeacherParam
import com.ixsanix.client.net.param.CourseIdParam
import com.ixsanix.client.net.param.CourseRoleParam
import com.ixsanix.client.net.param.CreateOrderParam
import com.ixsanix.client.net.param.EmailCodeParam
import com.ixsanix.client.net.param.EndClassPopParam
import com.ixsanix.client.net.param.EvaluationParam
import com.ixsanix.client.net.param.ExperienceParam
import com.ixsanix.client.net.param.FilterDemoTimeParam
import com.ixsanix.client.net.param.HomeBannerParam
import com.ixsanix.client.net.param.HomeWorkByTeacherParam
import com.ixsanix.client.net.param.HomeworkParam
import com.ixsanix.client.net.param.IdParam
import com.ixsanix.client.net.param.LangUuidParam
import com.ixsanix.client.net.param.LearnMapParam
import com.ixsanix.client.net.param.LearnTaskParam
import com.ixsanix.client.net.param.LessonVoParam
import com.ixsanix.client.net.param.LoginEmailParam
import com.ixsanix.client.net.param.LoginFBParam
import com.ixsanix.client.net.param.LoginGoogleParam
import com.ixsanix.client.net.param.LoginMobileParam
import com.ixsanix.client.net.param.LoginWXParam
import com.ixsanix.client.net.param.MyCollectTeachersParam
import com.ixsanix.client.net.param.MyCourseListParam
import com.ixsanix.client.net.param.OrderListParam
import com.ixsanix.client.net.param.ProxyTeacherClassParam
import com.ixsanix.client.net.param.RecommendOrderParam
import com.ixsanix.client.net.param.RegisterEmailParam
import com.ixsanix.client.net.param.SetCourseParam
import com.ixsanix.client.net.param.SmsParam
import com.ixsanix.client.net.param.StudyPlanParam
import com.ixsanix.client.net.param.SubmitReviewHomeworkParam
import com.ixsanix.client.net.param.TaskRightParam
import com.ixsanix.client.net.param.TeacherClassTimeParam
import com.ixsanix.client.net.param.TeacherListParam
import com.ixsanix.client.net.param.TestLevelParam
import com.ixsanix.client.net.param.UpdatePasswordParam
import com.ixsanix.client.net.param.UpdateUserInfoParam
import com.ixsanix.client.net.param.UuidPageParam
import com.ixsanix.client.net.param.UuidParam
import com.ixsanix.client.user.UserBean
import com.ixsanix.client.vo.VoLiveClass
import com.lanreria.annotations.net.Host

import io.reactivex.rxjava3.core.Observable

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The base host and the interceptor list are declared once here for every method. The paths below
 * have no leading slash, so Retrofit resolves them under this base URL's path rather than from its
 * root; adding a leading slash to one path would change where it goes.
 */
@Host(host = "https://api.service.example", interceptors = [ParamInterceptor::class])
interface Api {

    /**
     * Email, mobile and the social logins below all map to UserBean.UserAccountBean, so a change
     * to that bean's fields affects every sign-in route at once.
     */
    @POST("hantok-center/loginCenter/emailLogin")
    fun loginEmail(@Body param: LoginEmailParam): Observable<UserBean.UserAccountBean>

    /**
     * Returns the same UserBean.UserAccountBean as the logins, so one handler can process both
     * results.
     */
    @POST("hantok-center/loginCenter/newRegister")
    fun registerEmail(@Body param: RegisterEmailParam): Observable<UserBean.UserAccountBean>

    /**
     * With Observable<Any> the caller gets no typed payload, so success versus error is the usable
     * signal.
     */
    @POST("hantok-center/emailCenter/getAuthCode")
    fun sendEmailCode(@Body param: EmailCodeParam): Observable<Any>

    @POST("hantok-center/mobileCenter/sendSms")
    fun sendSmsCode(@Body param: SmsParam): Observable<Any>

    /**
     * Takes the same SmsParam as sendSmsCode and differs only in path, so choosing the wrong
     * method sends the code through the other server flow.
     */
    @POST("hantok-center/mobileCenter/sendRegisterSms")
    fun sendRegisterSms(@Body param: SmsParam): Observable<Any>

    @POST("hantok-center/loginCenter/mobileLogin")
    fun loginMobile(@Body param: LoginMobileParam): Observable<UserBean.UserAccountBean>

    @POST("hantok-center/loginCenter/wechatAppLogin")
    fun loginWeChat(@Body param: LoginWXParam): Observable<UserBean.UserAccountBean>

    @POST("hantok-center/loginCenter/facebookLogin")
    fun loginFB(@Body param: LoginFBParam): Observable<UserBean.UserAccountBean>

    @POST("hantok-center/loginCenter/googleLogin")
    fun loginGoogle(@Body param: LoginGoogleParam): Observable<UserBean.UserAccountBean>

    /**
     * getUserInfo and getTestInfo take the UuidParam from net.param, not the UUIDParam from
     * frame.net.param used elsewhere; the two are separate classes and are not interchangeable at
     * compile time.
     */
    @POST("hantok-center/myCenter/getUserInfo")
    fun getUserInfo(@Body param: UuidParam): Observable<UserBean>

    @POST("hantok-center/myCenter/getTestInfo")
    fun getTestInfo(@Body param: UuidParam): Observable<TestBean>

    @POST("hantok-center/myCenter/bindEmail")
    fun bindEmail(@Body param: BindEmailParam): Observable<Any>

    /**
     * Unlike updatePassword, which yields Any, this result is typed String, so the converter in
     * use must turn the response into a string or the Observable errors.
     */
    @POST("hantok-center/myCenter/update/emailAndPassword")
    fun changeEmailAndPassword(@Body param: ChangeEmailAndPwdParam): Observable<String>

    @POST("hantok-center/myCenter/updatePassword")
    fun updatePassword(@Body param: UpdatePasswordParam): Observable<Any>

    @POST("hantok-center/myCenter/teacherApplyModule")
    fun getTeacherApply(@Body uuidParam: UUIDParam): Observable<TeacherApplyBean>

    /**
     * The response is requested as an org.json JSONObject rather than a bean, so the caller reads
     * fields by key and the converter must support that type.
     */
    @POST("hantok-center/loginCenter/infoFill")
    fun updateUserInfo(@Body param: UpdateUserInfoParam): Observable<JSONObject>

    @POST("hantok-center/indexCenter/getMyCourse/order/list")
    fun getMyCourseList(@Body param: MyCourseListParam): Observable<MyCourseListBean>

    /**
     * UuidPageParam is shared by this vocabulary test list, the course record list and the
     * reservation list, so changes to its paging fields affect all three together.
     */
    @POST("hantok-center/examCenter/getVocabularyTestList")
    fun getTestVoList(@Body param: UuidPageParam): Observable<TestVoListBean>

    @POST("hantok-center/indexCenter/getMyCourse/record")
    fun getMyCourseRecord(@Body param: UuidPageParam): Observable<CourseRecordListBean>

    @POST("hantok-center/bookCenter/getMyDefaultBook")
    fun getMyDefaultBook(@Body param: UUIDParam): Observable<MyBookBean>

    @POST("hantok-center/indexCenter/getMyCourse/reservation")
    fun getReservationByMyCourse(@Body param: UuidPageParam): Observable<ReservationCourseListBean>

    /**
     * The full teacher search and getCollectTeachers both return TeacherListBean, so one parsing
     * path serves either result.
     */
    @POST("hantok-center/bookCenter/selectTeachers")
    fun getTeacherList(@Body param: TeacherListParam): Observable<TeacherListBean>

    /**
     * The Any result carries no updated teacher list; a refreshed collected list needs another
     * getCollectTeachers call.
     */
    @POST("hantok-center/bookCenter/collectTeachers")
    fun collectTeacher(@Body param: CollectTeacherParam): Observable<Any>

    @POST("hantok-center/bookCenter/selectTeachers/collect")
    fun getCollectTeachers(@Body param: MyCollectTeachersParam): Observable<TeacherListBean>

    /**
     * experienceClassOptions fetches ExperienceBean with an ExperienceParam, while
     * bookExperienceClass sends a separate BookExperienceParam and returns only a String.
     */
    @POST("hantok-center/bookCenter/experienceClassOptions")
    fun experienceClassOptions(@Body param: ExperienceParam): Observable<ExperienceBean>

    @POST("hantok-center/bookCenter/bookExperienceClass")
    fun bookExperienceClass(@Body param: BookExperienceParam): Observable<String>

    @POST("hantok-center/bookCenter/bookClass")
    fun bookClass(@Body param: BookClassParam): Observable<Any>

    @POST("hantok-center/shareCenter/inviteInfo")
    fun getInviteInfo(@Body param: UuidParam): Observable<InviteInfoBean>

    @POST("hantok-center/shareCenter/posterList")
    fun getPosterList(@Body param: LangUuidParam): Observable<PosterListBean>

    @POST("hantok-center/indexCenter/getSlideShow")
    fun getHomeBanner(@Body param: HomeBannerParam): Observable<HomeBannerListBean>

    @POST("hantok-center/learnCenter/getTaskRight")
    fun getTaskRight(@Body param: TaskRightParam): Observable<TaskRightBean>

    /**
     * The result is LearnTaskListBean.ReturnMap, the nested type rather than LearnTaskListBean
     * itself, so the response is parsed straight into the inner object.
     */
    @POST("hantok-center/learnCenter/getLearnTaskPage")
    fun getLearnTaskPage(@Body param: LearnTaskParam): Observable<LearnTaskListBean.ReturnMap>

    @POST("hantok-center/learnCenter/getLearnMap")
    fun getLearnMap(@Body param: LearnMapParam): Observable<LearnMapListBean>

    /**
     * This method and getNewComerGiftNoHint below post the same UUIDParam, to giftPopup/status and
     * giftPopup/updateStatus; the second returns only a String.
     */
    @POST("hantok-center/myCenter/giftPopup/status")
    fun getNewComerGift(@Body uuidParam: UUIDParam): Observable<NewComerGiftBean>

    @POST("hantok-center/myCenter/giftPopup/updateStatus")
    fun getNewComerGiftNoHint(@Body uuidParam: UUIDParam): Observable<String>

    /**
     * Returns StudyPlanBean.RecommendClass, a nested type of the bean that getStudyPlan returns
     * whole.
     */
    @POST("hantok-center/indexCenter/getRecommendOrder")
    fun getRecommendOrder(@Body param: RecommendOrderParam): Observable<StudyPlanBean.RecommendClass>

    /**
     * getHomework, sendHomeworkToEmail and submitHomework all send the same HomeworkParam.
     * sendHomeworkToEmail posts to the student sendEmail path, and submitHomework posts to the
     * teacher sendEmail path.
     */
    @POST("hantok-center/homework/view")
    fun getHomework(@Body param: HomeworkParam): Observable<HomeWorkBean>

    /**
     * The teacher view takes its own HomeWorkByTeacherParam and returns TeacherHomeWorkBean, a
     * different type from the student HomeWorkBean.
     */
    @POST("hantok-center/homework/teacher/view")
    fun getHomeWorkByTeacher(@Body param: HomeWorkByTeacherParam): Observable<TeacherHomeWorkBean>

    @POST("hantok-center/homework/student/file/upload")
    fun addHomework(@Body param: AddHomeworkParam): Observable<String>

    @POST("hantok-center/homework/student/sendEmail")
    fun sendHomeworkToEmail(@Body param: HomeworkParam): Observable<Any>

    @POST("hantok-center/homework/teacher/assign")
    fun assignHomework(@Body param: AssignHomeworkParam): Observable<String>

    @POST("hantok-center/homework/teacher/sendEmail")
    fun submitHomework(@Body param: HomeworkParam): Observable<String>

    /**
     * Posts to the teacher file upload path, mirroring addHomework's student upload path; both
     * return a String.
     */
    @POST("hantok-center/homework/teacher/file/upload")
    fun submitReviewHomework(@Body param: SubmitReviewHomeworkParam): Observable<String>


    /**
     * Order creation sits under the live-center prefix, while the surrounding methods use
     * hantok-center; both prefixes share the interface's single host.
     */
    @POST("live-center/business/orderCenter/createOrder")
    fun createOrder(@Body param: CreateOrderParam): Observable<VoPrduct.ReturnMap?>

    /**
     * Several results from here on are declared with a nullable type argument. RxJava 3 does not
     * emit null values, so subscribers still receive a value or an error, and the question mark
     * only changes the Kotlin type they see.
     */
    @POST("hantok-center/indexCenter/getMyCourse/lessonRecord/list")
    fun getClassRecordByLevel(@Body param: ClassRecordByLevelParam): Observable<ClassRecordByLevelBean?>

    @POST("hantok-center/indexCenter/lesson/classTitles")
    fun getClassTabs(@Body param: ClassTabsParam): Observable<ClassTabListBean?>

    @POST("hantok-center/indexCenter/testLevel/lesson/vocabulary/list")
    fun getLessonVocabularyList(@Body param: LessonVoParam): Observable<LessonVoListBean?>

    /**
     * getTestCourseList takes CourseRoleParam, getTestLevelList is scoped by CourseIdParam and
     * getTestLevelLessonList by TestLevelParam, so each query is narrowed by the parameter its
     * request carries.
     */
    @POST("hantok-center/indexCenter/testLevel/course/list")
    fun getTestCourseList(@Body param: CourseRoleParam): Observable<TestCourseListBean?>

    @POST("hantok-center/indexCenter/testLevel/list")
    fun getTestLevelList(@Body param: CourseIdParam): Observable<TestCourseLevelListBean?>

    @POST("hantok-center/indexCenter/testLevel/lesson/list")
    fun getTestLevelLessonList(@Body param: TestLevelParam): Observable<TestLevelLessonListBean?>

    /**
     * The level, course setting, book unit and time changes below return Any, so none of them
     * hands back the updated state; re-reading it takes the list calls above.
     */
    @POST("hantok-center/indexCenter/testLevel/change")
    fun changeTestLevel(@Body param: ChangeTestLevelParam): Observable<Any>

    @POST("hantok-center/indexCenter/myCourse/setting")
    fun setCourse(@Body param: SetCourseParam): Observable<Any>

    @POST("hantok-center/indexCenter/myCourse/change/bookUnit")
    fun changeCourseInfo(@Body param: ChangeCourseInfoParam): Observable<Any>

    @POST("hantok-center/indexCenter/myCourse/change/time")
    fun changeClassTime(@Body param: ChangeCourseTimeParam): Observable<Any>

    /**
     * getMyCoupons uses UUIDParam while getUserCoupon uses UuidParam, two distinct classes from
     * different packages.
     */
    @POST("hantok-center/productCenter/getMyCoupons")
    fun getMyCoupons(@Body param: UUIDParam): Observable<CouponsListBean?>

    @POST("hantok-center/productCenter/getUserCoupon")
    fun getUserCoupon(@Body param: UuidParam): Observable<NewUserPlanBean.ReturnMapBean?>

    @POST("hantok-center/teacherStar/popup")
    fun getEndClassPop(@Body param: EndClassPopParam): Observable<EndClassPopBean?>

    @POST("hantok-center/learnCenter/getCourses")
    fun getWhyHantokCourse(@Body param: UuidParam): Observable<WebCourseListBean?>

//################################################################LIVE AUTH「正念」################################################################

    @POST("live-center/business/courseCenter/getIClass")
    fun getLiveClassInfo(@Body param: ClassIdParam): Observable<VoLiveClass.ReturnMap?>

    /**
     * getTeacherCourseTimes and getTeacherClassTimes post to the same path. This one sends an
     * empty body and expects TeacherCourseTimeList; the other sends TeacherClassTimeParam and
     * expects TeacherClassTimeBean. The response shape must therefore fit whichever type the
     * chosen method declares.
     */
    @POST("live-center/business/courseCenter/getTeacherClass")
    fun getTeacherCourseTimes(): Observable<TeacherCourseTimeList>

    @POST("live-center/business/courseCenter/getTeacherClass")
    fun getTeacherClassTimes(@Body param: TeacherClassTimeParam): Observable<TeacherClassTimeBean>

    /**
     * getImSign and getOssToken take no parameter, so Retrofit sends each as a POST with an empty
     * body.
     */
    @POST("live-center/business/tencentIMCenter/genSig")
    fun getImSign(): Observable<ImSignBean>

    @POST("live-center/business/aliyunCenter/getOssToken")
    fun getOssToken(): Observable<OssTokenBean>

    @POST("live-center/business/courseCenter/getStudyPlan")
    fun getStudyPlan(@Body param: StudyPlanParam): Observable<StudyPlanBean?>

    @POST("live-center/business/orderCenter/orderListByOrderStatus")
    fun getOrderList(@Body param: OrderListParam): Observable<OrderListBean>

    /**
     * PageParam is in this package, so it needs no import; its curIndex and pageSize default to 0
     * and CoreConfig.UI.pageCount.
     */
    @POST("live-center/business/productCenter/productListBrowser")
    fun getProductListBrowser(@Body param: PageParam): Observable<PlanListBean>

    //班级评价
    @POST("live-center/business/courseCenter/evaluate")
    fun evaluation(@Body param: EvaluationParam): Observable<VoLiveClass.ReturnMap?>

    /**
     * The saCenter variant of getTeacherClass takes ProxyTeacherClassParam but returns the same
     * TeacherClassTimeBean as getTeacherClassTimes.
     */
    @POST("live-center/business/saCenter/getTeacherClass")
    fun proxyTeacherClass(@Body params: ProxyTeacherClassParam): Observable<TeacherClassTimeBean>

    /**
     * The demo and non-demo filters share FilterDemoTimeParam and FilterDemoTimeBean and differ
     * only in path.
     */
    @POST("live-center/business/courseCenter/filterTeacherClass")
    fun filterTeacherClass(@Body param: FilterDemoTimeParam): Observable<FilterDemoTimeBean>

    @POST("live-center/business/courseCenter/filterDemoTeacherClass")
    fun filterDemoTeacherClass(@Body param: FilterDemoTimeParam): Observable<FilterDemoTimeBean>

    /**
     * getTeacherInfo, getCourseInfo and cancelClass take IdParam, while cancelClassInfo takes
     * ClassIdParam, so the two cancel calls cannot share one parameter object.
     */
    @POST("live-center/business/courseCenter/getTeacherInfo")
    fun getTeacherInfo(@Body param: IdParam): Observable<TeacherInfoBean>

    @POST("live-center/business/courseCenter/getCourseDetails")
    fun getCourseInfo(@Body param: IdParam): Observable<CourseInfoBean>

    /**
     * Both this no-argument call and getCourseListBySA, which sends StudentUuidParam to the
     * saCenter path, return CourseListBean.
     */
    @POST("live-center/business/courseCenter/getLearnUnitInfo")
    fun getCourseList(): Observable<CourseListBean?>

    @POST("live-center/business/courseCenter/cancelClass")
    fun cancelClass(@Body param: IdParam): Observable<Any>

    @POST("live-center/business/courseCenter/getCancelClassInfo")
    fun cancelClassInfo(@Body param: ClassIdParam): Observable<Any>

    //################################################################SA AUTH「基背」################################################################
    @POST("live-center/business/saCenter/getCourseDetails")
    fun getCourseInfoBySA(@Body param: IdParam): Observable<CourseInfoBean>

    /**
     * getRole and changeRole take no parameter; changeRole returns VoLiveClass.ReturnMap, the same
     * type as getLiveClassInfo and evaluation.
     */
    @POST("live-center/business/userCenter/getRole")
    fun getRole(): Observable<RoleBean>

    @POST("live-center/business/teacherCenter/roleSwitch")
    fun changeRole(): Observable<VoLiveClass.ReturnMap?>

    @POST("live-center/business/saCenter/getLearnUnitInfo")
    fun getCourseListBySA(@Body param: StudentUuidParam): Observable<CourseListBean?>

    @POST("live-center/business/teacherCenter/getTeacherClassReport")
    fun getTeacherClassReport(@Body param: ClassIdParam): Observable<ClassReportBean.ReturnMapBean?>

    /**
     * Both class changes return Any, so these calls do not echo back the new time or unit.
     */
    @POST("live-center/business/class/changeTime")
    fun changeTimeByManager(@Body param: ChangeTimeParam): Observable<Any>

    @POST("live-center/business/class/changeUnit")
    fun changeUnitByManager(@Body param: ChangeUnitParam): Observable<Any>

}
