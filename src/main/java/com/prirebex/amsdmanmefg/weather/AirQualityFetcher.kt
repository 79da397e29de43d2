package com.prirebex.amsdmanmefg.weather

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.location.util.AqiHelper
import app.location.util.ColorMapper
import app.location.util.ToastUtil
import app.network.api.ApiService
import com.melvevo.aeujai.wuyaijrsg.WeatherData
import com.qs.weather.cloudbranch.R

internal suspend fun AirQualityFragment.fetchAirQuality(
    headers: Map<String, Any>,
    params: Map<String, Any>,
    trim: String
) {
    // Any failure here, such as a network error, a missing aqi value hitting !! or a non-numeric
    // value, hides the panel and tells that no data was found.
    try {
            val response = ApiService(2).getAirQuality(headers, params)
            if (response.code == 200 && response.data != null) {
                if (response.data is WeatherData){
                    // The panel is made visible before its fields are filled; a throw part-way
                    // hides it again.
                    requireView().findViewById<LinearLayout>(R.id.byjy).visibility= View.VISIBLE
                    requireView().findViewById<TextView>(R.id.oxkkkcx_aqxv).text = trim
                    // The aqi value is parsed with toInt, so a decimal string such as "42.5"
                    // throws.
                    val level = AqiHelper.getLevel(
                        response.data.mojiData?.aqi?.value!!.toInt(),
                        1
                    )
                    applyAqiStyle(
                        level,
                        ColorMapper.toColor(AqiHelper.getColor(response.data.mojiData?.aqi?.value!!.toInt()))
                    )
//                更新空气质量文本内容
                    requireView().findViewById<TextView>(R.id.zlxsybo).text =
                        response.data.mojiData?.aqi?.rank

                    requireView().findViewById<TextView>(R.id.ftqszyw_wypq).text =
                        response.data.mojiData?.aqi?.value!!
                }
            } else {
                ToastUtil.show("未查询到该城市空气质量数据")
            }
        }catch (e: Exception) {
            view?.findViewById<LinearLayout>(R.id.byjy)?.visibility = View.GONE
            ToastUtil.show("未查询到该城市空气质量数据")
        }

}
