/*
 * Bottom tab bar that swaps four child fragments (home, favorite cars, orders, me) inside
 * R.id.fragment_container. A tab click goes to selectTabPage, which lets anyone open home but
 * needs a logged-in session for the other tabs. It creates the target fragment on first use and
 * switches to it with switchFragment; only when a switch happens are all icons and labels reset
 * and the chosen one flipped and coloured. The fragment is an EventBus subscriber from onCreate to
 * onDestroy, and onEventMainThread animates the message badge. currentTab feeds event tracking and
 * the badge logic.
 */
package com.dradetor.broker.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.common.AppPreferences;
import com.dradetor.broker.tracking.MainEvents;
import com.dradetor.broker.widget.Rotate3dAnimation;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.Logger;

import de.greenrobot.event.EventBus;

public class TabsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tab ids passed to selectTabPage; TAB_MESSAGE opens the favorite-car list.
     */
    public static final int TAB_HOME = 0;//Tab标识

    public static final int TAB_MESSAGE = 1;

    public static final int TAB_ORDER = 2;

    public static final int TAB_ME = 3;

    /**
     * Defaults to 0, which equals TAB_HOME, so a first selection of home is not tracked as a
     * change.
     */
    int currentTab;
    ImageView homeIcon;
    ImageView messageIcon;
    ImageView findGoodsIcon;
    ImageView orderIcon;
    ImageView meIcon;

    TextView homeText;
    TextView messageText;
    TextView findGoodsText;
    TextView orderText;
    TextView meText;

    /**
     * Its visibility decides both the badge animation in onEventMainThread and the delayed
     * runnable posted when home is selected.
     */
    View messageBadge;

    HomeFragment homeFragment;
    FavoriteCarListFragment favoriteFragment;

    OrderFragment orderFragment;
    MeFragment personalFragment;
    /**
     * The child fragment now shown; switchFragment is the only place that changes it.
     */
    BaseFragment currentFragment;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        bindViews(view);

        setClickListeners(view, R.id.tab_home_page_one, R.id.tab_message_two,
                R.id.tab_find_goods_three, R.id.tab_order_four, R.id.tab_me_five);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, and with it the child fragment fields and currentTab,
        // across configuration changes.
        setRetainInstance(true);
    }
    void bindViews(View view) {
        homeIcon = (ImageView) view.findViewById(R.id.toolbar_tabone);
        messageIcon = (ImageView) view.findViewById(R.id.toolbar_tabtwo);
        findGoodsIcon = (ImageView) view.findViewById(R.id.toolbar_tabthree);
        orderIcon = (ImageView) view.findViewById(R.id.toolbar_tabfour);
        meIcon = (ImageView) view.findViewById(R.id.toolbar_tabfive);
        homeText = (TextView) view.findViewById(R.id.home_page_tab_one);
        messageText = (TextView) view.findViewById(R.id.home_page_tab_two);
        findGoodsText = (TextView) view.findViewById(R.id.home_page_tab_three);
        orderText = (TextView) view.findViewById(R.id.home_page_tab_four);
        meText = (TextView) view.findViewById(R.id.home_page_tab_five);
        messageBadge = view.findViewById(R.id.tv_tabbar_messageCount);
        if(AppPreferences.getInstance(context).getBoolean("new_message_box_push",false)
                ||AppPreferences.getInstance(context).getBoolean("new_huanxin_message",false)){
            messageBadge.setVisibility(View.VISIBLE);
        }else{
            messageBadge.setVisibility(View.INVISIBLE);
        }
    }

    public void reloadTabs() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tab_home_page_one:
                selectTab(TAB_HOME);
                break;
            case R.id.tab_order_four:
                selectTab(TAB_ORDER);
                break;
            case R.id.tab_message_two:
                selectTab(TAB_MESSAGE);
                break;
            case R.id.tab_me_five:
                selectTab(TAB_ME);
                break;
        }
    }
    //tab页切换
    public void selectTab(int index) {
        selectTabPage(index, -1);
    }

    /**
     * pageIndex matters only for TAB_ORDER, where 0 to 2 is forwarded to switchToPage; selectTab
     * passes -1 to skip it. When logged out, any tab other than home matches no branch and nothing
     * changes.
     */
    public void selectTabPage(int index, int pageIndex) {
        if (TAB_HOME == index || BrokerApplication.getInstance2().sessionManager.isLoggedIn(context)) {
            // Tracking runs before currentTab is updated, because trackTabChange compares against
            // the old tab.
            trackTabChange(index);
            currentTab = index;
        }
        if (TAB_HOME == index) {
            //切换到首页时，通知首页检查是否显示地图引导
            EventBus.getDefault().post("check_home_page_display_map_guide");
            // Each child fragment is created on first selection and kept in its field afterwards.
            if(homeFragment == null){
                homeFragment = new HomeFragment();
            }
            if(messageBadge.getVisibility() == View.VISIBLE){
                // TabAnimationRunnable is posted 100 ms later, and only while the badge is
                // visible.
                handler.postDelayed(new TabAnimationRunnable(this), 100);
            }
            // Icons are redrawn only if switchFragment actually changed the page; reselecting the
            // current tab leaves them as they are.
            if (switchFragment(homeFragment)) {
                resetTabIcons();
                animateTabIcon(homeIcon, R.drawable.icon_tab_home_s);
                homeText.setTextColor(getResources().getColor(R.color.red_f75b47));
            }
        }
        //订单
        else if (TAB_ORDER == index && BrokerApplication.getInstance2().sessionManager.isLoggedIn(context)) {
            if(orderFragment == null){
                orderFragment = new OrderFragment();
            }
            if (switchFragment(orderFragment)) {
                // If orders are already showing, switchFragment returns false and the page index
                // is ignored. For example, openTabPage(TAB_ORDER, 1) from the order tab stays on
                // its current page.
                if (pageIndex >= 0 && pageIndex <= 2) {
                    orderFragment.switchToPage(pageIndex);
                }
                resetTabIcons();
                animateTabIcon(orderIcon, R.drawable.icon_tab_order_s);
                orderText.setTextColor(getResources().getColor(R.color.red_f75b47));
            }
        }
        //收藏的车源
        else if(TAB_MESSAGE == index && BrokerApplication.getInstance2().sessionManager.isLoggedIn(context)){
            if (favoriteFragment == null) {
                favoriteFragment = FavoriteCarListFragment.newInstance(false, false, null, true);
            }
            if (switchFragment(favoriteFragment)) {
                resetTabIcons();
                animateTabIcon(messageIcon, R.drawable.icon_tab_driver_s);
                messageText.setTextColor(getResources().getColor(R.color.red_f75b47));
            }
        }
        //我
        else if (TAB_ME == index && BrokerApplication.getInstance2().sessionManager.isLoggedIn(context)) {
            if(personalFragment == null){
                personalFragment = new MeFragment();
            }
            if (switchFragment(personalFragment)) {
                resetTabIcons();
                animateTabIcon(meIcon, R.drawable.icon_tab_me_s);
                meText.setTextColor(getResources().getColor(R.color.red_f75b47));
            }
        }
    }

    /**
     * Starts the first half of a flip; TabIconAnimationListener receives the icon and the selected
     * drawable id.
     */
    private void animateTabIcon(ImageView icon, final int srcRes) {
        final Animation flip = createFlipAnimation(icon, new TabIconAnimationListener(this,icon,srcRes));
        icon.startAnimation(flip);
    }

    private Animation createFlipAnimation(View view, Animation.AnimationListener listener) {
        // Turns from 0 to 90 degrees about the view's centre over 200 ms; for example, a
        // 48-pixel-wide icon pivots at x = 24.
        final Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, view.getWidth() / 2, view.getHeight() / 2, 0f, false);
        rotation.setDuration(200);
        rotation.setAnimationListener(listener);
        return rotation;
    }

    public Animation createReverseAnimation(View view) {
        // Runs from 270 to 360 degrees, a quarter turn that ends at the unrotated position, over
        // 200 ms with no listener.
        final Rotate3dAnimation rotation = new Rotate3dAnimation(270, 360, view.getWidth() / 2, view.getHeight() / 2, 0f, false);
        rotation.setDuration(200);
        return rotation;
    }

    private void trackTabChange(int newTab) {
        if (newTab != currentTab) {// 避免相同Tab页事件渗透不必要的事件上报
            if (newTab == TAB_HOME) {// 上报首页被选中行为
                trackEventName(MainEvents.gotoHome);
            } else if (newTab == TAB_MESSAGE) {// 上报车源列表被选中行为
                trackEventName(MainEvents.gotoDriverList);
            }else if(newTab == TAB_ME){
                trackEventName(MainEvents.gotoMe);
            }else if (newTab == TAB_ORDER) {// 上报订单列表被选中行为
                trackEventName(MainEvents.gotoOrderList);
            }
        }
    }

    /**
     * Returns every tab, the find-goods one included, to its unselected drawable and grey text
     * after stopping any running icon animation.
     */
    private void resetTabIcons() {
        resetIconAnimation(homeIcon);
        resetIconAnimation(messageIcon);
        resetIconAnimation(findGoodsIcon);
        resetIconAnimation(orderIcon);
        resetIconAnimation(meIcon);
        homeIcon.setImageResource(R.drawable.icon_tab_home_n);
        messageIcon.setImageResource(R.drawable.icon_tab_driver_n);
        findGoodsIcon.setImageResource(R.drawable.home_icon_vehicle);
        orderIcon.setImageResource(R.drawable.icon_tab_order_n);
        meIcon.setImageResource(R.drawable.icon_tab_me_n);

        homeText.setTextColor(getResources().getColor(R.color.grey_66));
        messageText.setTextColor(getResources().getColor(R.color.grey_66));
        findGoodsText.setTextColor(getResources().getColor(R.color.grey_66));
        orderText.setTextColor(getResources().getColor(R.color.grey_66));
        meText.setTextColor(getResources().getColor(R.color.grey_66));
    }

    private void resetIconAnimation(View iconView) {
        // Resetting before clearing puts an in-progress rotation back to its start, so the icon is
        // drawn unrotated.
        if (iconView.getAnimation() != null) {
            iconView.getAnimation().reset();
            iconView.clearAnimation();
        }
    }

    /**
     * Returns true only when a transaction was committed; null or the fragment already shown
     * returns false. A fragment not yet added is added while the current one is hidden, and one
     * added before is shown again, so children keep their views between tab visits.
     */
    private boolean switchFragment(BaseFragment f) {
        boolean changed = false;
        if (currentFragment != f && f != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (!f.isAdded()) {
                if (currentFragment != null) {
                    ft.hide(currentFragment).add(R.id.fragment_container, f);
                } else {
                    ft.add(R.id.fragment_container, f);
                }
            } else {
                ft.hide(currentFragment).show(f);
            }
            currentFragment = f;
            // commitAllowingStateLoss commits even after the activity has saved its state, at the
            // cost that the change may not be restored later.
            ft.commitAllowingStateLoss();
            changed = true;
        }
        return changed;
    }

    /**
     * 切换到指定Tab及其页面
     * @param tab 主页的Tab索引
     * @param pageIndex 对应Tab的页面索引
     */
    public void openTabPage(int tab, int pageIndex) {
        selectTabPage(tab, pageIndex);
    }

    /**
     * EventBus delivers every posted String here on the main thread, including the map-guide
     * string this class posts itself, which matches neither branch.
     */
    public void onEventMainThread(String msg) {
        if ("order_status.change".equals(msg)) {
            Logger.debug("TabsFragment", "onEventMainThread ---- order status change");
            refreshOrders();
        }else if("messagebox.newMessage".equals(msg)){
            // While the home tab is current, new messages do not animate the badge.
            if(currentTab != TAB_HOME){
                if(messageBadge.getVisibility() == View.VISIBLE){
                    // A visible badge shrinks from full size to nothing about its centre over 250
                    // ms, and TabScaleAnimationListener receives its callbacks.
                    ScaleAnimation scaleAnimationHide = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimationHide.setDuration(250);
                    scaleAnimationHide.setAnimationListener(new TabScaleAnimationListener(this));
                    messageBadge.startAnimation(scaleAnimationHide);
                }else{
                    // A hidden badge is made visible first, then grows from zero to full size over
                    // 250 ms.
                    messageBadge.setVisibility(View.VISIBLE);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(250);
                    messageBadge.startAnimation(scaleAnimation);
                }
            }
        }
    }

    public void refreshOrders() {
        // do nothing
    }
    public int getCurrentTab(){
        return currentTab;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops holding this fragment.
        EventBus.getDefault().unregister(this);
    }

    class EmptyAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
