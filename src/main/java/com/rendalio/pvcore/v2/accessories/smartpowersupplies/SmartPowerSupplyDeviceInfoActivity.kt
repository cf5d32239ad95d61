/*
 * Shows the stored details of one smart power supply and opens its static IP screen. The supply's
 * id comes from the "sps_id" extra, and the record is looked up in the selected hub's SQL cache in
 * onCreate. onResume then copies the record into the bound text views. A tap on the static IP row
 * starts the static IP activity for a result. A matching result reloads the record, and Android
 * calls onActivityResult before the following onResume, so the refreshed values are shown.
 */
package com.rendalio.pvcore.v2.accessories.smartpowersupplies

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import butterknife.BindView as Bind
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.SmartPowerSupply
import com.rendalio.pvcore.v2.common.StatefulNavActivity

/**
 * SmartPower Supply device information activity
 */
class SmartPowerSupplyDeviceInfoActivity : StatefulNavActivity() {

    companion object {
        /**
         * Request code passed to startActivityForResult in onClickStaticIp and matched again in
         * onActivityResult.
         */
        const val REQUEST_STATIC_IP = 555
    }

    @Bind(R.id.sps_firmware_value)
    lateinit var spsFirmwareValue: TextView
    @Bind(R.id.sps_serial_number_value)
    lateinit var spsSerialNumberValue: TextView
    @Bind(R.id.sps_ip_value)
    lateinit var spsIpValue: TextView
    @Bind(R.id.static_ip_enabled_value)
    lateinit var staticIpEnabledValue: TextView

    /**
     * Stays -1 when the launching intent has no "sps_id" extra; that value is still passed to the
     * cache lookup and forwarded to the static IP screen.
     */
    private var spsId: Int = -1
    private var smartPowerSupply: SmartPowerSupply? = null

    /**
     * {@inheritDoc}
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the literal result code 999 triggers a reload; any other result keeps the record
        // loaded earlier.
        if (requestCode == REQUEST_STATIC_IP && resultCode == 999) {
            smartPowerSupply = selectedHub?.sqlCache?.getSmartPowerSupply(spsId)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_smart_power_supply_device_info)

        ButterKnife.bind(this)

        // Get the smart power supply
        spsId = intent.getIntExtra("sps_id", -1)
        // Null when there is no selected hub, no cache or no matching record; onResume then shows
        // "Unknown" for every text field.
        smartPowerSupply = selectedHub?.sqlCache?.getSmartPowerSupply(spsId)
    }

    /**
     * {@inheritDoc}
     */
    override fun onResume() {
        super.onResume()

        // Set the values from the SPS
        spsFirmwareValue.text = smartPowerSupply?.firmwareVersion ?: "Unknown"
        spsIpValue.text = smartPowerSupply?.ip ?: "Unknown"
        spsSerialNumberValue.text = smartPowerSupply?.serialNumber ?: "Unknown"
        // A null record or a null staticIp flag is shown as disabled.
        staticIpEnabledValue.text = if (smartPowerSupply?.staticIp ?: false)
            getString(R.string.enabled) else getString(R.string.disabled)
    }

    /**
     * Handle clicks on the static IP row
     */
    @OnClick(R.id.static_ip_row)
    fun onClickStaticIp() {
        val intent = Intent(this, SmartPowerSupplyStaticIpActivity::class.java)
        // Forwards the same id this screen was opened with, including -1 when none was supplied.
        intent.putExtra("sps_id", spsId)
        startActivityForResult(intent, REQUEST_STATIC_IP)
    }
}
