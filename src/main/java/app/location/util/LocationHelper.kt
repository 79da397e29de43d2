/*
 * Keeps one process-wide LocationInfo filled from single AMap location fixes and pushes each
 * change to java.util.Observable observers. The first getInstance call builds the AMap client with
 * high-accuracy, one-shot, address-returning options. restartLocation then requests a fix, which
 * the listener writes into locationInfo before stopping the client. A main-looper handler in the
 * companion can also mark the state as failed or set a city resolved from a cell id. Every writer
 * calls setChanged before notifyObservers and passes no argument, so observers must read
 * getLocationInfo() themselves.
 */
package app.location.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.app.base.BaseApplication
import com.app.model.CidInfo
import com.app.model.LocationInfo

import java.util.Observable
import java.util.Observer

class LocationHelper private constructor() : Observable() {

    private lateinit var locationClient: AMapLocationClient
    private lateinit var locationOption: AMapLocationClientOption
    /**
     * Shared object mutated in place by the listener and the handler. State 1 marks a usable
     * result and 0 a failure. A failure sets only the state, so city and the other fields keep the
     * values from the last success.
     */
    private var locationInfo: LocationInfo = LocationInfo()

    fun getLocationInfo(): LocationInfo {
        return locationInfo
    }

    fun registerObserver(observer: Observer) {
        this.addObserver(observer)
    }

    /**
     * Declared above the init block so it is already assigned when initLocation registers it,
     * because Kotlin runs property initializers and init blocks in declaration order.
     */
    private var locationListener: AMapLocationListener =
        AMapLocationListener { location ->
            location?.let {
                if (it.errorCode == 0) {//errCode等于0代表定位成功，其他的为定位失败
                    Log.e(
                        "LocationUtils",
                        "province:" + it.province + "=city:" + it.city + "=district" + it.district
                    )
                    // A fix with errorCode 0 but an empty adCode is still reported as a failure,
                    // giving state 0.
                    if (TextUtils.isEmpty(it.adCode)) {
                        Log.e("LocationUtils", "失败" + it.errorInfo)
                        locationInfo.setState(0)
                        // Observable.notifyObservers does nothing unless the changed flag is set,
                        // and it clears the flag again afterwards, so each notification needs its
                        // own setChanged.
                        setChanged()
                        notifyObservers()
                    } else {
                        // Hong Kong and Macau set only city, state and code, so province and
                        // district keep any earlier values.
                        // 香港、澳门使用固定的地区编码
                        if (it.city!!.contains("香港")) {
                            locationInfo.setCity(it.city)
                            locationInfo.setState(1)
                            locationInfo.setCode("810000")
                        } else if (it.city!!.contains("澳门")) {
                            locationInfo.setCity(it.city)
                            locationInfo.setState(1)
                            locationInfo.setCode("820000")
                        } else {
                            // For every other city, all three names and the AMap adCode are copied
                            // as they are.
                            locationInfo.setProvince(it.province)
                            locationInfo.setCity(it.city)
                            locationInfo.setDistrict(it.district)
                            locationInfo.setState(1)
                            locationInfo.setCode(it.adCode)
                        }
                        setChanged()
                        notifyObservers()
                    }
                } else {
                    //定位失败时，记录错误码和错误信息
                    Log.e(
                        "LocationUtils",
                        "location Error, ErrCode:" + it.errorCode + ", errInfo:" + it.errorInfo
                    )
                    locationInfo.setState(0)
                    setChanged()
                    notifyObservers()
                }
            }
            // Runs after every callback, including a null location, so the client is stopped after
            // each result; the next fix needs restartLocation.
            getLocationClient().stopLocation()//停止定位
        }

    init {
        initLocation()
    }

    private fun initLocation() {
        // Reads BaseApplication.instance, so the application instance has to be available by the
        // time of the first getInstance call.
        setLocationClient(AMapLocationClient(BaseApplication.instance))
        getLocationClient().setLocationListener(locationListener)
        //初始化定位参数
        setLocationOption(AMapLocationClientOption())
        //设置定位模式为Hight_Accuracy高精度模式。
        getLocationOption().setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //设置定位参数
        getLocationOption().setOnceLocation(true)
        getLocationOption().setOnceLocationLatest(true)
        getLocationOption().setNeedAddress(true)//设置是否返回地址信息
        getLocationOption().setHttpTimeOut(10000)
        getLocationClient().setLocationOption(getLocationOption())
    }

    fun getLocationOption(): AMapLocationClientOption {
        return locationOption
    }

    fun getLocationClient(): AMapLocationClient {
        return locationClient
    }

    fun setLocationOption(locationOption: AMapLocationClientOption) {
        this.locationOption = locationOption
    }

    fun setLocationClient(locationClient: AMapLocationClient) {
        this.locationClient = locationClient
    }

    fun restartLocation() {
        // Stopping first drops any request still running, so each call starts one fresh fix whose
        // result comes back through locationListener.
        getLocationClient().stopLocation()
        getLocationClient().startLocation()
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls build only one helper, and therefore only one
         * AMap client.
         */
        private val instanceLazy: Lazy<LocationHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LocationHelper()
        }

        fun getInstance(): LocationHelper {
            return instanceLazy.value
        }

        // what 1：定位失败；what 2：根据基站 cid 解析城市
        private val mHandler = Handler(
            Looper.getMainLooper(),
            Handler.Callback { msg: Message ->
                when (msg.what) {
                    // Marks failure without clearing the fields from earlier fixes.
                    1 -> {
                        getInstance().locationInfo.setState(0)
                        getInstance().setChanged()
                        getInstance().notifyObservers()
                    }

                    2 -> {
                        // obj has to be a CidInfo or the cast throws ClassCastException; a null
                        // address from the resolver throws at the !!.
                        val cidinfo: CidInfo = msg.obj as CidInfo
                        val address: String = CidAddressResolver.getAddress(cidinfo.getCid())!!
                        Log.e("LocationUtils==", address)
                        // Only city and state change here, so code, province and district keep
                        // their previous values.
                        getInstance().locationInfo.setState(1)
                        getInstance().locationInfo.setCity(address)
                        getInstance().setChanged()
                        getInstance().notifyObservers()
                    }
                }
                // Returning true tells Handler that the message has been handled.
                true
            })
    }
}
