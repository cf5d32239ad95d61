package com.rendalio.pvcore.v2.hubinfo

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.util.EmailCensorUtil
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.ViewUtil
import com.rendalio.pvcore.v2.account.PowerViewAccountActivity
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.hubinfo.backup.v1.HubBackupsActivityV1
import com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2

import timber.log.Timber

class HubDetailsInfoActivity : StatefulNavActivity() {
	@BindView(R.id.text_serial_number)
	lateinit var mTextSerialNumber: TextView
	@BindView(R.id.text_version_number)
	lateinit var mTextFirmwareVersionNumber: TextView
	@BindView(R.id.text_radio_version_number)
	lateinit var radioFirmwareVersionNumber: TextView
	@BindView(R.id.text_powerview_network_id)
	lateinit var mTextPowerViewNetworkId: TextView
	@BindView(R.id.static_ip_state)
	lateinit var staticIpState: TextView
	@BindView(R.id.text_ip_address)
	lateinit var mTextIpAddress: TextView
	@BindView(R.id.text_mac_address)
	lateinit var mTextMacAddress: TextView
	@BindView(R.id.text_registered_user)
	lateinit var registeredUser: TextView
	@BindView(R.id.powerview_network_id)
	lateinit var networkIdContainer: View
	@BindView(R.id.powerview_ip_address)
	lateinit var ipAddressContainer: View
	@BindView(R.id.powerview_mac_address)
	lateinit var macAddressContainer: View
	@BindView(R.id.powerview_static_ip)
	lateinit var staticIpContainer: View
	@BindView(R.id.card_static_ip_warning)
	lateinit var staticIpWarning: View
	@BindView(R.id.hub_backups)
	lateinit var hubBackups: View
	@BindView(R.id.card_radio)
	lateinit var radioCard: View
	@BindView(R.id.register_hub)
	lateinit var registerContainer: View
	@BindView(R.id.deregister)
	lateinit var deregisterContainer: ViewGroup

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setChildContent(R.layout.v2_activity_hub_detail_info)
		ButterKnife.bind(this)
	}

	override fun onResume() {
		super.onResume()
		refreshData()
		refreshView()
	}

	private fun refreshData() {
		val hub = selectedHub!!
		if (hub.isLocal) {
			val hdApi = hub.activeApi
			var disposable = hdApi.hubAccountRegistration
				.compose(RxUtil.composeSingleThreads())
				.subscribe({ refreshView() }) { throwable -> Timber.e(throwable, "Unable to update account registration information") }
			addDisposable(disposable)
			disposable = hdApi.firmware
				.compose(RxUtil.composeSingleThreads())
				.subscribe({ refreshView() }) { throwable -> Timber.e(throwable, "Unable to update hub firmware") }
			addDisposable(disposable)
		}
	}

	private fun refreshView() {
		if (selectedHub != null) {
			val hub = selectedHub!!
			val hubUserData = hub.userData
			var registeredEmail: String? = null
			if (hubUserData != null) {
				mTextSerialNumber.text = hubUserData.serialNumber

				if (hubUserData.firmware != null) {
					if (hubUserData.firmware!!.mainProcessor != null) {
						mTextFirmwareVersionNumber.text = hubUserData.firmware!!.mainProcessor!!.toString()
					}
					if (hubUserData.firmware!!.radio != null) {
						radioFirmwareVersionNumber.text = hubUserData.firmware!!.radio!!.toString()
					}
				}

				ViewUtil.setLayoutVisible(radioCard, !hub.isV1)

				if (hub.isLocal || hub.isDemo) {
					mTextPowerViewNetworkId.text = hubUserData.rfID
					mTextIpAddress.text = if (TextUtils.isEmpty(hubUserData.ip)) "" else hubUserData.ip
					mTextMacAddress.text = hubUserData.macAddress
					staticIpState.setText(
						if (hubUserData.isStaticIp) R.string.enabled
						else R.string.disabled
					)
					ViewUtil.setLayoutVisible(staticIpContainer, !hubUserData.isWireless)
					ViewUtil.setLayoutVisible(staticIpWarning, !hubUserData.isWireless)

					val account = hub.hubInfo.account
					if (account != null && account.hubRegistrationEmail != null) {
						registeredEmail = account.hubRegistrationEmail
					}
				} else if (hub.isRemote) {
					networkIdContainer.visibility = View.GONE
					ipAddressContainer.visibility = View.GONE
					macAddressContainer.visibility = View.GONE
					staticIpContainer.visibility = View.GONE
					staticIpWarning.visibility = View.GONE
					hubBackups.visibility = View.GONE
					registeredEmail = HDAccountManager.getInstance().userProfile.userData.email
				}
			}

			registerContainer.visibility = View.GONE
			deregisterContainer.visibility = View.GONE
			if (registeredEmail == null) {
				registerContainer.visibility = View.VISIBLE
			} else {
				deregisterContainer.visibility = View.VISIBLE
				registeredUser.text = truncateEmail(registeredEmail)
			}
		}
	}

	@OnClick(R.id.btn_network_advanced)
	fun onAdvancedClicked() {
		startActivity(Intent(this@HubDetailsInfoActivity, NetworkInfoAdvancedActivity::class.java))
	}

	@OnClick(R.id.disassociate)
	fun onDisassociateClicked() {
		startActivity(Intent(this, PowerViewAccountActivity::class.java))
	}

	@OnClick(R.id.register_hub)
	fun registerHubOnClick() {
		startActivity(Intent(this, PowerViewAccountActivity::class.java))
	}

	@OnClick(R.id.hub_backups)
	fun backupClick() {
		val hub = selectedHub!!
		startActivity(
			if (hub.isV1) Intent(this@HubDetailsInfoActivity, HubBackupsActivityV1::class.java)
			else Intent(this@HubDetailsInfoActivity, HubBackupsActivityV2::class.java)
		)
	}

	private fun truncateEmail(email: String?): String? {
		return if (!TextUtils.isEmpty(email)) {
			EmailCensorUtil.censorEmail(email)
		} else {
			email
		}
	}
}
