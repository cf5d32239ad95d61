/*
 * Hosts the app's main screen: a navigation drawer plus a tabbed ViewPager whose pages depend on
 * whether the selected hub is local, demo or remote. onCreate builds the drawer and tabs, then
 * asks the lazily created PrimaryViewModel to refresh data. onResume subscribes to the view
 * model's UI events and snackbar texts, and turns them into menu refreshes, analytics, low-battery
 * notices and a chain of prompts. Those prompts are throttled by two launch-counter preferences
 * that the dialog buttons reset or push to Integer.MAX_VALUE. Nearly every method reads
 * selectedHub with !!, so a hub must be selected before they run.
 */
package com.rendalio.pvcore.v2

import android.content.Context
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.LOLLIPOP
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.design.widget.Snackbar
import android.support.design.widget.Snackbar.LENGTH_LONG
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.afollestad.materialdialogs.MaterialDialog
import com.github.clans.fab.FloatingActionMenu
import com.google.android.gms.location.LocationServices
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.account.HDAccountManager.AccountStatus.CONNECTED as HD_CONNECTED
import com.rendalio.pvcore.data.api.account.HDAccountManager.AccountStatus.INITIALIZED
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.data.hub.DemoHubChannel
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.data.prefs.IntPreference
import com.rendalio.pvcore.data.prefs.PreferencesManager
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.CountryUtil.AppBrand.KIRSCH
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.account.AmazonAlexaActivity
import com.rendalio.pvcore.v2.account.GoogleAssistantActivity
import com.rendalio.pvcore.v2.account.NativeSignInActivity
import com.rendalio.pvcore.v2.account.NativeSignUpActivity
import com.rendalio.pvcore.v2.account.PowerViewAccountActivity
import com.rendalio.pvcore.v2.account.nest.NestDetailsActivity
import com.rendalio.pvcore.v2.accessories.AccessoriesActivity
import com.rendalio.pvcore.v2.automations.CalAutomationsTabFragment
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.PrimaryTabFragment
import com.rendalio.pvcore.v2.common.StatefulActivity
import com.rendalio.pvcore.v2.dashboard.DashboardFragment
import com.rendalio.pvcore.v2.hubinfo.HubListActivity
import com.rendalio.pvcore.v2.notifications.NotificationsActivity
import com.rendalio.pvcore.v2.notifications.UpdateHubActivity
import com.rendalio.pvcore.v2.rooms.RoomsFragment
import com.rendalio.pvcore.v2.scenes.ScenesFragment
import com.rendalio.pvcore.v2.settings.SettingsActivity
import com.rendalio.pvcore.v2.shades.ShadesActivity
import com.rendalio.pvcore.v2.startup.ChooseHubActivity
import com.rendalio.pvcore.v2.startup.ValidateHubActivity

import timber.log.Timber

/**
 * This is what acts as the container for the top level fragments that the user
 * interacts with most often.  It contains a menu that is implemented as a navigation drawer
 * as well as tabs for the dashboard, rooms, scenes and automations.
 */
class PrimaryActivity : StatefulActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Header view of the drawer, taken from the NavigationView in onCreate; updateMenu dims it and
     * it also handles taps that open the account screen.
     */
    internal lateinit var navigationHeaderView: ViewGroup
    private lateinit var navigationAccountNameLabel: TextView
    private lateinit var navigationBrandingImage: ImageView
    private lateinit var navigationDemoBanner: ViewGroup
    private lateinit var navigationRCBanner: ViewGroup
    /**
     * Launches-until-prompt counters read by checkForExperiencePrompt; the feedback prompt shows
     * once the first is at or below 0, and the account reminder once the second is.
     */
    private lateinit var launchesUntilPrompt: IntPreference
    private lateinit var launchesUntilAccountReminder: IntPreference

    /**
     * These view fields are lateinit, so reading any of them before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout
    lateinit var disabledTabs: TabLayout
    lateinit var fabMenu: FloatingActionMenu
    lateinit var toolbar: Toolbar
    lateinit var drawer: DrawerLayout
    lateinit var navigationView: NavigationView
    lateinit var remoteConnectBar: ViewGroup

    /**
     * The view model is built on first access, which happens in onCreate only inside the
     * selectedHub != null branch. ViewModelProviders returns the same instance across
     * configuration changes for this activity, so the factory and its hub are only used the first
     * time.
     */
    private val viewModel: PrimaryViewModel by lazy {
        ViewModelProviders.of(
                this,
                PrimaryViewModelFactory(
                        selectedHub!!,
                        RxUtil.DefaultRxTransformer())
        ).get(PrimaryViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before ButterKnife.bind, because binding looks views up in
        // the inflated hierarchy.
        setContentView(R.layout.v2_activity_primary)
        ButterKnife.bind(this)

        setSupportActionBar(toolbar)
        // Enabling home-as-up puts the toolbar's navigation icon in place; updateMenu later swaps
        // that icon between the plain menu icon and the badged one.
        with(supportActionBar!!) {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        // The toggle links the toolbar button to the drawer, and syncState sets the icon to match
        // the drawer's current open or closed state.
        val drawerToggle = ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_closed)
        drawer.addDrawerListener(drawerToggle)
        drawerToggle.syncState()

        navigationView.setNavigationItemSelectedListener(this)
        // A null tint list keeps the menu icons in their own colours instead of tinting them.
        navigationView.itemIconTintList = null
        navigationHeaderView = navigationView.getHeaderView(0) as ViewGroup
        navigationHeaderView.setOnClickListener {
            // Taps open the account screen unless the hub is local and not enabled, which is the
            // same case where updateMenu dims the header to 0.6 alpha. Analytics records signedIn
            // as 1 or 0 from the account status.
            if (!selectedHub!!.isLocal || selectedHub!!.isEnabled) {
                val params = Bundle()
                val accountManager = HDAccountManager.getInstance()
                val signedIn = accountManager.accountStatus == HD_CONNECTED
                params.putInt("signedIn", if (signedIn) 1 else 0)
                analytics.logEvent("did_account_menu", params)

                val intent = Intent(this, PowerViewAccountActivity::class.java)
                startActivity(intent)
            }
        }
        // Window insets listeners exist only from Lollipop on. The header is padded by the top
        // system inset so its content starts below the status bar, and the insets are returned
        // unconsumed so other views still get them.
        if (SDK_INT >= LOLLIPOP) {
            navigationHeaderView.setOnApplyWindowInsetsListener { v, insets ->
                navigationHeaderView.setPadding(0, insets.systemWindowInsetTop, 0, 0)
                navigationHeaderView.requestLayout()
                insets
            }
        }
        navigationAccountNameLabel = navigationHeaderView.findViewById(R.id.account_name_label)
        navigationBrandingImage = navigationHeaderView.findViewById(R.id.branding_image)
        navigationDemoBanner = navigationHeaderView.findViewById(R.id.demo_banner)
        navigationRCBanner = navigationHeaderView.findViewById(R.id.remote_connect_nav_bar)

        // The counters are held as preference objects, so get and set in the prompt methods read
        // and write the stored values.
        launchesUntilPrompt = PreferencesManager.getInstance().launchesUntilPrompt
        launchesUntilAccountReminder = PreferencesManager.getInstance().launchesUntilAccountReminder

        // Touching outside the open floating action menu closes it.
        fabMenu.setClosedOnTouchOutside(true)

        // Each hub kind gets its own tab setup. A local hub gets the four-page adapter and sends
        // its location. A demo hub also gets four pages but sends no location. Any other hub gets
        // the two-page remote adapter, a strip of disabled tabs and both remote-connect banners.
        if (selectedHub != null) {
            if (selectedHub!!.isLocal) {
                viewPager.adapter = LocalPagerAdapter(supportFragmentManager)
                tabLayout.setupWithViewPager(viewPager)
                disabledTabs.visibility = View.GONE
                remoteConnectBar.visibility = View.GONE
                navigationRCBanner.visibility = View.GONE
                sendUserLocation()
            } else {
                if (selectedHub!!.isDemo) {
                    viewPager.adapter = LocalPagerAdapter(supportFragmentManager)
                    tabLayout.setupWithViewPager(viewPager)
                    disabledTabs.visibility = View.GONE
                    remoteConnectBar.visibility = View.GONE
                    navigationRCBanner.visibility = View.GONE
                } else {
                    viewPager.adapter = RemotePagerAdapter(supportFragmentManager)
                    tabLayout.setupWithViewPager(viewPager)
                    setupDisabledTabs()
                    disabledTabs.visibility = View.VISIBLE
                    remoteConnectBar.visibility = View.VISIBLE
                    navigationRCBanner.visibility = View.VISIBLE
                }
            }

            // This is the first viewModel access, so the view model is created here with the
            // non-null selectedHub.
            viewModel.refreshLocalData()
            viewModel.refreshAccountInformation()
            viewModel.startRemoteMessagePump()

            // The extra comes from createIntent. When true, the shades screen opens in discovery
            // mode on top of this activity right after setup.
            if (intent.getBooleanExtra(EXTRA_AUTO_DISCOVER_SHADES, false)) {
                startActivity(ShadesActivity.createIntent(this, true))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // selectedHub!! throws if no hub is selected, so unlike onCreate this assumes a hub is
        // always present on resume.
        supportActionBar!!.title = selectedHub!!.userData.hubDecodedName
        updateMenu()

        // Each resume adds a new subscription through addDisposable. Events are handled on the
        // threads set by the default transformer, and each event type goes to its matching
        // handler; the second and third subscribe arguments are RxJava's error and completion
        // handlers.
        addDisposable(viewModel.watchEvents()
                .compose(RxUtil.DefaultRxTransformer().composeObservableThreads())
                .subscribe({ event ->
                    when (event) {
                        is PrimaryViewModel.UiEvent.ShowExperiencePrompt -> checkForExperiencePrompt()
                        is PrimaryViewModel.UiEvent.SetAnalyticsProperty -> {
                            // The event's property is a pair: first is the user-property name and
                            // second its value.
                            analytics.firebase.setUserProperty(event.property.first, event.property.second)
                        }
                        is PrimaryViewModel.UiEvent.UpdateMenu -> updateMenu()
                        is PrimaryViewModel.UiEvent.SendHubAnalytics -> sendHubAnalytics()
                        is PrimaryViewModel.UiEvent.NotifyLowShades -> notifyLowShades(event.shades)
                    }

                },
                        PrimaryActivityOnResumeClosure2,
                        PrimaryActivityOnResumeClosure3)
        )

        // Snackbar texts arrive as string resource ids, hence getString, and are shown on the
        // ViewPager.
        addDisposable(viewModel.watchSnackbarText()
                .compose(RxUtil.DefaultRxTransformer().composeObservableThreads())
                .subscribe({ text ->
                    Snackbar.make(viewPager, getString(text), LENGTH_LONG)
                            .show()
                },
                        PrimaryActivityOnResumeClosure5,
                        PrimaryActivityOnResumeClosure6)
        )
    }

    /**
     * Rebuilds the drawer header and menu from the account status and the selected hub's state. It
     * runs on every resume and on each UpdateMenu event, so all enabled and visible flags are set
     * again each time.
     */
    private fun updateMenu() {
        val accountManager = HDAccountManager.getInstance()
        // Both INITIALIZED and CONNECTED count as having an account, so the label shows the stored
        // email. Any other status shows the set-up prompt in the accent colour.
        if (accountManager.accountStatus == INITIALIZED ||
                accountManager.accountStatus == HD_CONNECTED) {
            val iamCredentials = accountManager.loginCredentials
            navigationAccountNameLabel.text = iamCredentials.userEmail
            navigationAccountNameLabel.setTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
        } else {
            navigationAccountNameLabel.setText(R.string.set_up_account)
            navigationAccountNameLabel.setTextColor(ContextCompat.getColor(this, R.color.accent_color))
        }

        navigationBrandingImage.setImageResource(CountryUtil.getMenuLogoResourceId())

        // Same condition as the header click listener: the header is fully opaque exactly when
        // tapping it does something.
        if (!selectedHub!!.isLocal || selectedHub!!.isEnabled) {
            navigationHeaderView.alpha = 1.0f
        } else {
            navigationHeaderView.alpha = 0.6f
        }

        val menu = navigationView.menu

        val hubItem = menu.findItem(R.id.nav_hub)
        val shadesItem = menu.findItem(R.id.nav_shades)
        val accessoriesItem = menu.findItem(R.id.nav_accessories)
        val notificationsItem = menu.findItem(R.id.nav_notifications)
        val alexaItem = menu.findItem(R.id.nav_alexa)
        val googleItem = menu.findItem(R.id.nav_google)
        val nestItem = menu.findItem(R.id.nav_nest)
        val iftttItem = menu.findItem(R.id.nav_ifttt)
        val demoItem = menu.findItem(R.id.nav_demo)
        val restartDemoItem = menu.findItem(R.id.nav_restart_demo)
        val exitDemoItem = menu.findItem(R.id.nav_exit_demo)

        // The hub item's action view is a TextView that shows the hub's decoded name beside the
        // menu entry.
        val hubNav = hubItem.actionView as TextView
        hubNav.text = selectedHub!!.userData.hubDecodedName

        // These three items need an enabled hub that is local or demo, so for a remote hub they
        // are always disabled.
        shadesItem.isEnabled = selectedHub!!.isEnabled && (selectedHub!!.isLocal || selectedHub!!.isDemo)
        accessoriesItem.isEnabled = selectedHub!!.isEnabled && (selectedHub!!.isLocal || selectedHub!!.isDemo)
        notificationsItem.isEnabled = selectedHub!!.isEnabled && (selectedHub!!.isLocal || selectedHub!!.isDemo)

        // calculate number of bubble notifications
        var badgeCount = 0
        // The badge count adds 1 for an outdated hub, 1 for an offline hub, and one per row from
        // four cache queries. Example: an outdated, online hub with 2 low-battery shades and 1
        // unassigned shade gives 1 + 2 + 1 = 4.
        if (selectedHub!!.hubInfo.isHubOutdated) {
            badgeCount++
        }
        if (selectedHub!!.hubInfo.isHubOffline) {
            badgeCount++
        }
        // blockingFirst waits on the calling thread until each live query emits its first list.
        badgeCount += selectedHub!!.sqlCache.liveQueryLowBatteryShades().blockingFirst().size
        badgeCount += selectedHub!!.sqlCache.liveQueryUnassignedShades().blockingFirst().size
        badgeCount += selectedHub!!.sqlCache.liveQueryDisconnectedSmartPowerSupplies().blockingFirst().size
        badgeCount += selectedHub!!.sqlCache.liveQueryDisconnectedSpsShades().blockingFirst().size

        val notBadgeNav = notificationsItem.actionView as TextView
        // With a count of 4 the notifications item shows "4" and the toolbar uses the badged menu
        // icon. With 0 the number is made invisible, still taking its space, and the plain icon
        // returns.
        if (badgeCount > 0) {
            notBadgeNav.text = String.format("%d", badgeCount)
            notBadgeNav.visibility = View.VISIBLE
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_menu_badge)
        } else {
            notBadgeNav.visibility = View.INVISIBLE
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_menu)
        }

        // The voice and integration entries need a local, enabled hub; remote and demo hubs
        // disable them.
        alexaItem.isEnabled = selectedHub!!.isLocal && selectedHub!!.isEnabled
        googleItem.isEnabled = selectedHub!!.isLocal && selectedHub!!.isEnabled
        nestItem.isEnabled = selectedHub!!.isLocal && selectedHub!!.isEnabled
        iftttItem.isEnabled = selectedHub!!.isLocal && selectedHub!!.isEnabled

        // V1 hubs hide the Alexa and Google entries and use the first-generation hub icon. Other
        // hubs show both and use the second-generation icon.
        if (selectedHub!!.isV1) {
            alexaItem.isVisible = false
            googleItem.isVisible = false
            hubItem.setIcon(R.drawable.menu_icon_hub_gen_1)
        } else {
            alexaItem.isVisible = true
            googleItem.isVisible = true
            hubItem.setIcon(R.drawable.menu_icon_hub_gen_2)
        }

        val integrationsEntities = selectedHub!!.hubInfo.integrations
        // The Nest entry shows only when the hub registration matches the user and the hub's
        // integrations carry a nest entry.
        nestItem.isVisible = selectedHub!!.hubInfo.doesHubRegistrationMatchUser() &&
                integrationsEntities != null &&
                integrationsEntities!!.nest != null

        // This brand override has to come after the V1 and Nest visibility lines, or they would
        // turn these items back on.
        if (CountryUtil.getAppBrand() == KIRSCH) {
            iftttItem.isVisible = false
            nestItem.isVisible = false
            googleItem.isVisible = false
        }

        // Outside demo mode only the start-demo item shows; in demo mode only restart and exit
        // show.
        demoItem.isVisible = !selectedHub!!.isDemo
        restartDemoItem.isVisible = selectedHub!!.isDemo
        exitDemoItem.isVisible = selectedHub!!.isDemo

        // This branch only hides the troubleshooting entry and never shows it again.
        if (!CountryUtil.supportLinksAvailable()) {
            val troubleShootItem = menu.findItem(R.id.nav_troubleshooting)
            troubleShootItem.isVisible = false
        }

        if (selectedHub!!.isDemo) {
            // adjust demo banner based on app brand
            if (CountryUtil.getAppBrand() == KIRSCH) {
                navigationDemoBanner.visibility = View.GONE
            } else {
                navigationDemoBanner.visibility = View.VISIBLE
            }

            // The accent colour is spanned over the full length of both demo titles, which draws
            // those two items in that colour.
            val progress = ContextCompat.getColor(this, R.color.accent_color)

            val restartTitle = SpannableString(getString(R.string.demo_start))
            restartTitle.setSpan(ForegroundColorSpan(progress), 0, restartTitle.length, 0)
            restartDemoItem.title = restartTitle

            val exitTitle = SpannableString(getString(R.string.demo_exit))
            exitTitle.setSpan(ForegroundColorSpan(progress), 0, exitTitle.length, 0)
            exitDemoItem.title = exitTitle
        } else {
            navigationDemoBanner.visibility = View.GONE
        }
    }

    /**
     * Remote hubs show the local-only tabs as disabled tabs.  This sets them up.
     */
    private fun setupDisabledTabs() {
        // Two placeholder tabs are added to the separate disabledTabs strip, which onCreate shows
        // only for remote hubs.
        val scenesTab = disabledTabs.newTab()
        scenesTab.setText(R.string.dashboard)
        val roomsTab = disabledTabs.newTab()
        roomsTab.setText(R.string.rooms_tab)

        disabledTabs.addTab(scenesTab)
        disabledTabs.addTab(roomsTab)

        // The listener returns true for every touch, so the tabs never react or get selected. Only
        // ACTION_DOWN opens the remote-connect warning, so one tap shows one dialog and not one
        // per move or up event.
        val toastLaunchLister = View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The warning text has a format slot that is filled with the hub's decoded name.
                val message = String.format(getString(R.string.remote_connect_feature_warning),
                        selectedHub!!.userData.hubDecodedName)
                LifeCycleDialogs.showMaterialDialog(
                        MaterialDialog.Builder(this@PrimaryActivity)
                                .title(R.string.remote_connect)
                                .content(message)
                                .positiveText(R.string.ok)
                                .autoDismiss(true)
                                .build(), this@PrimaryActivity
                )
            }
            true
        }

        // default disabled tabs to stop touches and show a feature warning
        val vg = disabledTabs.getChildAt(0) as LinearLayout
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val tab = vg.getChildAt(j)
            tab.setOnTouchListener(toastLaunchLister)
        }
    }

    /**
     * Pager for remote hubs with only two pages: scenes at position 0 and automations at 1.
     */
    inner class RemotePagerAdapter(fm: FragmentManager) : SectionsPagerAdapter(fm) {

        override fun getCount(): Int {
            // Positions 0 and 1 are the only ones the pager asks for, so the null branches below
            // are never reached through the pager.
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return getString(R.string.scenes_tab)
                1 -> return getString(R.string.automations)
                else -> return null
            }
        }

        /**
         * FragmentPagerAdapter calls getItem only when no fragment exists for that position yet,
         * so a fresh fragment is built only then.
         */
        override fun getItem(position: Int): Fragment? {
            when (position) {
                0 -> return ScenesFragment()
                1 -> return CalAutomationsTabFragment()
                else -> return null
            }
        }
    }

    /**
     * Pager for local and demo hubs, with four pages in this order: dashboard, rooms, scenes,
     * automations.
     */
    inner class LocalPagerAdapter(fm: FragmentManager) : SectionsPagerAdapter(fm) {
        override fun getCount(): Int {
            return 4
        }

        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return getString(R.string.dashboard)
                1 -> return getString(R.string.rooms_tab)
                2 -> return getString(R.string.scenes_tab)
                3 -> return getString(R.string.automations)
                else -> return null
            }
        }

        /**
         * Positions 2 and 3 here match positions 0 and 1 of the remote pager.
         */
        override fun getItem(position: Int): Fragment? {
            when (position) {
                0 -> return DashboardFragment()
                1 -> return RoomsFragment()
                2 -> return ScenesFragment()
                3 -> return CalAutomationsTabFragment()
                else -> return null
            }
        }
    }

    /**
     * Shared base for both pagers. It tracks which tab fragment is showing and hands the single
     * floating action menu to it.
     */
    abstract inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * The fragment last given the floating action menu; null until a PrimaryTabFragment page
         * becomes primary.
         */
        private var visibleFragment: PrimaryTabFragment? = null

        /**
         * ViewPager calls this often for the same page, so the work runs only when the primary
         * fragment changes. The order is: tell the old tab it is hidden, clear the menu's buttons,
         * icon and listeners, then attach the menu to the new tab. Without the reset, buttons or
         * listeners from the previous tab would stay on the menu.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, viewController: Any) {
            if (viewController is Fragment && viewController.isAdded) {
                // this is the active page!
                if (viewController != visibleFragment) {
                    // first, hide the old page
                    if (visibleFragment != null) {
                        // The old tab is told it is hidden before the menu is cleared and passed
                        // on.
                        visibleFragment!!.onTabHide()
                        visibleFragment = null
                    }

                    // reset fab
                    fabMenu.setIconAnimated(false)
                    fabMenu.removeAllMenuButtons()
                    fabMenu.menuIconView.setImageResource(R.drawable.fab_add)
                    fabMenu.setOnMenuButtonClickListener(null)
                    fabMenu.setOnMenuToggleListener(null)

                    // A page that is a Fragment but not a PrimaryTabFragment still clears the
                    // menu, but visibleFragment stays null and the menu's visibility is left
                    // unchanged.
                    if (viewController is PrimaryTabFragment) {
                        visibleFragment = (viewController as PrimaryTabFragment?)
                        visibleFragment!!.setFloatingActionMenu(fabMenu)

                        // Each tab decides through showFab whether the menu appears. When it does,
                        // the menu is shown with animation; otherwise it is removed from the
                        // layout.
                        if (visibleFragment!!.showFab()) {
                            fabMenu.visibility = View.VISIBLE
                            fabMenu.showMenuButton(true)
                        } else {
                            fabMenu.visibility = View.GONE
                        }

                        // onTabShow runs last, after the menu is attached and its visibility is
                        // set.
                        visibleFragment!!.onTabShow()
                    }
                }
            }

            // The superclass call runs on every invocation, whether or not the page changed.
            super.setPrimaryItem(container, position, viewController)
        }
    }

    /**
     * Called only for local hubs. It reads the last known location from the fused provider and
     * passes it, or null when the task fails, to sendHubTimes. Passing the activity to
     * addOnCompleteListener ties the callback to the activity's lifecycle.
     */
    private fun sendUserLocation() {
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        fusedLocationClient.lastLocation
                .addOnCompleteListener(this) { task ->
                    if (task.isSuccessful) {
                        // A successful task can still hold a null location, so sendHubTimes gets
                        // null in either case where no fix is known.
                        viewModel.sendHubTimes(task.result)
                    } else {
                        viewModel.sendHubTimes(null)
                    }
                }
    }

    /**
     * The isAnalyticsSent flag on the hub object limits hub details to one send for each hub
     * object.
     */
    private fun sendHubAnalytics() {
        // Once details are sent, no need to send again
        if (!selectedHub!!.isAnalyticsSent) {
            Timber.d("Send Hub AnalyticsUtil")
            analytics.logHubDetails(selectedHub!!)
            selectedHub!!.isAnalyticsSent = true
        }
    }

    /**
     * Back closes the open drawer first; only with the drawer closed does it go to the default
     * back handling.
     */
    override fun onBackPressed() {
        val drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Each menu item logs its analytics event and starts its screen, except exit-demo, which logs
     * nothing. The drawer closes after any item, including ids not matched here, and returning
     * true marks the item as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_hub -> {
                analytics.logEvent("did_hubs_menu")
                startActivity(Intent(this, HubListActivity::class.java))
            }
            R.id.nav_shades -> {
                analytics.logEvent("did_shades_menu")
                startActivity(ShadesActivity.createIntent(this))
            }
            // The smart power supply refresh is started before the accessories screen opens.
            R.id.nav_accessories -> {
                // go ahead and make sure latest data for SPS.
                viewModel.refreshSmartPowerSupplies()
                analytics.logEvent("did_accessories_menu")
                startActivity(Intent(this, AccessoriesActivity::class.java))
            }
            R.id.nav_notifications -> {
                analytics.logEvent("did_notifications_menu")
                val notificationsIntent = Intent(this, NotificationsActivity::class.java)
                startActivity(notificationsIntent)
            }
            R.id.nav_alexa -> {
                analytics.logEvent("did_alexa_menu")
                startIntegrationActivityOrShowAccountDialog(Intent(this, AmazonAlexaActivity::class.java))
            }
            R.id.nav_google -> {
                analytics.logEvent("did_google_menu")
                startIntegrationActivityOrShowAccountDialog(Intent(this, GoogleAssistantActivity::class.java))
            }
            // IFTTT opens the account screen, behind the same account check as Alexa and Google.
            R.id.nav_ifttt -> {
                analytics.logEvent("did_ifttt_menu")
                startIntegrationActivityOrShowAccountDialog(Intent(this, PowerViewAccountActivity::class.java))
            }
            // Nest opens its screen directly; updateMenu already shows this item only when a Nest
            // integration exists.
            R.id.nav_nest -> {
                analytics.logEvent("did_nest_menu")
                startActivity(Intent(this, NestDetailsActivity::class.java))
            }
            // Start demo and restart demo run the same steps: create a new demo hub channel,
            // register it with the hub manager, select it, and open hub validation.
            R.id.nav_demo -> {
                analytics.logEvent("did_demo_menu")
                val demoHub = DemoHubChannel.create()
                val hm = HubManager.getInstance()
                hm.setSelectedHub(hm.addHubChannel(demoHub))
                val intent = Intent(this, ValidateHubActivity::class.java)
                startActivity(intent)
            }
            R.id.nav_restart_demo -> {
                analytics.logEvent("did_demo_menu")
                val demoHub = DemoHubChannel.create()
                val hm = HubManager.getInstance()
                hm.setSelectedHub(hm.addHubChannel(demoHub))
                val intent = Intent(this, ValidateHubActivity::class.java)
                startActivity(intent)
            }
            // CLEAR_TASK with NEW_TASK ends this activity and the rest of its task, so the hub
            // chooser becomes the task's only screen. promptHubAction is sent as true.
            R.id.nav_exit_demo -> {
                val intent = Intent(this, ChooseHubActivity::class.java)
                intent.putExtra("promptHubAction", true)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
            R.id.nav_settings -> {
                analytics.logEvent("did_settings_menu")
                startActivity(Intent(this, SettingsActivity::class.java))
            }
            R.id.nav_troubleshooting -> {
                analytics.logEvent("did_troubleshooting_menu")
                // The troubleshooting URL comes from CountryUtil and opens in whatever app handles
                // ACTION_VIEW for it.
                val troubleShootingUrl = CountryUtil.getTroubleshootingURL()
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(troubleShootingUrl)))
            }
        }

        val drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Integration screens open only when the view model reports the user as logged in and
     * registered. Otherwise a dialog offers the account screen, and Cancel just closes it.
     */
    private fun startIntegrationActivityOrShowAccountDialog(activityIntent: Intent) {
        if (viewModel.isLoggedInAndRegistered()) {
            startActivity(activityIntent)
        } else {
            LifeCycleDialogs.showMaterialDialog(
                    MaterialDialog.Builder(this@PrimaryActivity)
                            .title(R.string.account_setup_required_dialog_title)
                            .content(R.string.account_setup_required_dialog_desc)
                            .positiveText(R.string.account)
                            .negativeText(R.string.cancel)
                            .onPositive { _, _ ->
                                val intent = Intent(this@PrimaryActivity, PowerViewAccountActivity::class.java)
                                startActivity(intent)
                            }
                            .show(), this)
        }
    }

    /**
     * Counts the shades whose batteryStatus equals 1 and shows at most one snackbar. Example:
     * three such shades show the plural text formatted with 3, one shows the singular text, and
     * none shows nothing.
     */
    private fun notifyLowShades(shades: List<Shade>) {
        var count = 0
        for (shade in shades) {
            if (shade.batteryStatus == 1) {
                count++
            }
        }

        if (count == 1) {
            val lowShadesString = getString(R.string.low_shade_notification_singular)
            Snackbar.make(viewPager, lowShadesString, LENGTH_LONG)
                    .show()
        } else if (count > 1) {
            var lowShadesString = getString(R.string.low_shade_notification_plural)
            lowShadesString = String.format(lowShadesString, count)
            Snackbar.make(viewPager, lowShadesString, LENGTH_LONG)
                    .show()
        }
    }

    /**
     * Shows at most one prompt chain per call, in priority order. An outdated hub gets the update
     * dialog. Otherwise, when the account counter is at or below 0, there are no login credentials
     * and the hub is unregistered, the account dialog shows and the method returns early. Only
     * after that can the experience prompt show, when its own counter is at or below 0. This
     * method reads the counters but never lowers them.
     */
    private fun checkForExperiencePrompt() {
        val hubInfo = selectedHub!!.hubInfo

        if (hubInfo.isHubOutdated) {
            LifeCycleDialogs.showMaterialDialog(
                    MaterialDialog.Builder(this@PrimaryActivity)
                            .title(R.string.hub_update_available)
                            .content(R.string.firmware_outdated_dialog)
                            .positiveText(R.string.view)
                            .negativeText(R.string.dismiss)
                            .onPositive { _, _ ->
                                startActivity(Intent(this@PrimaryActivity, UpdateHubActivity::class.java))
                            }
                            .build(), this)
        } else {
            // if counters expire, then check if user has setup account or not and prompt them accordingly
            if (launchesUntilAccountReminder.get() <= 0) {
                val accountManager = HDAccountManager.getInstance()
                if (null == accountManager.loginCredentials) {
                    if (!selectedHub!!.isRegistered) {
                        val message: String
                        if (CountryUtil.getAppBrand() == KIRSCH) {
                            message = getString(R.string.powerview_account_required_2)
                        } else {
                            // For brands other than KIRSCH, the integrations note is added after
                            // two platform line separators.
                            message = String.format("%s%n%n%s",
                                    getString(R.string.powerview_account_required_2),
                                    getString(R.string.some_integrations))
                        }

                        // All three buttons reset the account counter to 3 first, so "remind me
                        // later" and both account paths hold the reminder back the same way.
                        LifeCycleDialogs.showMaterialDialog(
                                MaterialDialog.Builder(this@PrimaryActivity)
                                        .positiveText(R.string.account_signup_button)
                                        .negativeText(R.string.sign_in_to_existing_account)
                                        .neutralText(R.string.remind_me_later)
                                        .onPositive { dialog, which ->
                                            resetAccountCounter()
                                            val intent = Intent(this@PrimaryActivity, NativeSignUpActivity::class.java)
                                            startActivity(intent)
                                        }
                                        .onNegative { dialog, which ->
                                            resetAccountCounter()
                                            val intent = Intent(this@PrimaryActivity, NativeSignInActivity::class.java)
                                            startActivity(intent)
                                        }
                                        .onNeutral { dialog, which -> resetAccountCounter() }
                                        .title(R.string.would_you_like_to_setup_account)
                                        .content(message)
                                        .build(), this)
                        return
                    }
                }
            }
            // Ask the user how their experience with the app has been
            if (launchesUntilPrompt.get() <= 0) {
                // Great leads to the rating prompt, poor to the feedback prompt, and later resets
                // the feedback counter to 6.
                val experienceDialog = MaterialDialog.Builder(this@PrimaryActivity)
                        .positiveText(R.string.great)
                        .negativeText(R.string.poor)
                        .neutralText(R.string.remind_me_later)
                        .onPositive { dialog, which -> askForRatingsPrompt() }
                        .onNegative { dialog, which -> askForFeedbackPrompt() }
                        .onNeutral { dialog, which -> resetFeedbackCounter() }
                        .content(R.string.how_has_your_experience_been)
                        .build()
                experienceDialog.show()
                LifeCycleDialogs.showMaterialDialog(experienceDialog, this)
            }
        }
    }

    /**
     * Rating or declining both set the feedback counter to Integer.MAX_VALUE; only rating also
     * opens the store. Later resets the counter to 6.
     */
    private fun askForRatingsPrompt() {
        LifeCycleDialogs.showMaterialDialog(
                MaterialDialog.Builder(this@PrimaryActivity)
                        .positiveText(R.string.rate_powerview)
                        .negativeText(R.string.no_thanks)
                        .neutralText(R.string.remind_me_later)
                        .onPositive { dialog, which ->
                            finishFeedbackCounter()
                            gotoStore()
                        }
                        .onNegative { dialog, which -> finishFeedbackCounter() }
                        .onNeutral { dialog, which -> resetFeedbackCounter() }
                        .content(R.string.would_you_mind_rating)
                        .build(), this
        )
    }

    /**
     * Giving feedback opens the feedback URL only when support links exist for the country, but
     * the counter is finished either way.
     */
    private fun askForFeedbackPrompt() {
        LifeCycleDialogs.showMaterialDialog(
                MaterialDialog.Builder(this@PrimaryActivity)
                        .positiveText(R.string.give_feedback)
                        .negativeText(R.string.no_thanks)
                        .neutralText(R.string.remind_me_later)
                        .onPositive { dialog, which ->
                            finishFeedbackCounter()
                            if (CountryUtil.supportLinksAvailable()) {
                                val url = CountryUtil.getFeedbackURL()
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            }
                        }
                        .onNegative { dialog, which -> finishFeedbackCounter() }
                        .onNeutral { dialog, which -> resetFeedbackCounter() }
                        .content(R.string.would_you_mind_feedback)
                        .build(), this
        )
    }

    /**
     * In order to prompt the user for new account or feedback, counters are set so we don't annoy them to often.
     * Call this to reset the feedback prompt alarm.
     */
    private fun resetFeedbackCounter() {
        // The counter goes back to 6, so the "<= 0" check in checkForExperiencePrompt fails until
        // the stored value is at 0 or below again.
        launchesUntilPrompt.set(6)
    }

    /**
     * Call this to finish the feedback prompt and so we never bother them again about it.
     */
    private fun finishFeedbackCounter() {
        // With Integer.MAX_VALUE stored, the "<= 0" check stays false for as long as the value
        // stays that high.
        launchesUntilPrompt.set(Integer.MAX_VALUE)
    }

    /**
     * In order to prompt the user for new account or feedback, counters are set so we don't annoy them to often.
     * Call this to reset the account prompt alarm.
     */
    private fun resetAccountCounter() {
        // 3 is lower than the feedback reset value of 6, so the account reminder is set to come
        // back sooner.
        launchesUntilAccountReminder.set(3)
    }

    /**
     * Opens up the play store so the user can rate PowerView
     */
    private fun gotoStore() {
        // The market-scheme link is the default; the KIRSCH brand uses an https store link for its
        // own package instead.
        var uri = Uri.parse("market://details?id=com.rendalio.powerview")
        if (CountryUtil.getAppBrand() == KIRSCH) {
            uri = Uri.parse("https://play.google.com/store/apps/details?id=com.kirsch.automation")
        }
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)

        // The store intent starts only if some activity can handle it, which avoids
        // ActivityNotFoundException on devices without one; otherwise the tap does nothing.
        if (packageManager.queryIntentActivities(goToMarket, 0).size > 0) {
            startActivity(goToMarket)
        }
    }

    companion object {
        /**
         * Extra key written by createIntent and read in onCreate.
         */
        private const val EXTRA_AUTO_DISCOVER_SHADES = "auto_discover_shades"

        /**
         * Provide a way to jump straight into the PrimaryActivity and immediately launch to
         * the Add Shades view.
         */
        @JvmOverloads
        fun createIntent(context: Context, autoDiscoverShades: Boolean = false): Intent {
            // @JvmOverloads also creates a one-argument version for Java callers that leaves the
            // flag false, so onCreate skips the automatic shades screen.
            val autoDiscoverShadesIntent = Intent(context, PrimaryActivity::class.java)
            autoDiscoverShadesIntent.putExtra(EXTRA_AUTO_DISCOVER_SHADES, autoDiscoverShades)
            return autoDiscoverShadesIntent
        }
    }
}
