package android.fuelcloud.interfaces

/**
 * The success value is a nullable Boolean, so null is a third outcome besides true and false.
 */
interface IResponseGetSMSIfNeed {
    /** Success will call to this when do something successful */
    fun responseSuccess(value: Boolean?)

    /**
     * Error will call to this when do something get an error
     * @param errorCode is type error
     * @param message is message error
     */
    fun responseError(errorCode: Int?, message: String?)
}
