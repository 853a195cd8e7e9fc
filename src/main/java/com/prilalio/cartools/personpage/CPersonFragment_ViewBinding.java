/*
 * Connects a CPersonFragment to its inflated layout. The constructor looks up each required view
 * by resource id and stores it in the fragment's matching field. For clickable views it also
 * installs a debouncing listener that forwards to the fragment's single onClick. The views that
 * carry listeners are kept in private holder fields here as well, so unbind can detach every
 * listener, including those on the four views that have no fragment field. unbind must follow a
 * completed constructor and runs once; it nulls both the fragment's view fields and this object's
 * own references.
 */
package com.prilalio.cartools.personpage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.CircleImageView;
import com.prilalio.cartools.widget.VerticalSwipeRefreshLayout;

/**
 * A binding is live while target is set; a null target marks it as already released, which is what
 * unbind checks.
 */
public class CPersonFragment_ViewBinding implements Unbinder {
    /**
     * Set only by the constructor and cleared at the start of unbind; the click listeners do not
     * read it.
     */
    private CPersonFragment target;

    /**
     * source is the root view searched for every id. All lookups are required: a layout lacking
     * any listed id, or holding a view of another type under it, makes the constructor throw. The
     * fragment then keeps only the fields assigned before that point, and no binding is returned
     * to unbind them. The quoted third argument of each lookup is the text used in that error
     * message.
     */
    public CPersonFragment_ViewBinding(final CPersonFragment target, View source) {
        this.target = target;

        // Display-only views use findRequiredViewAsType, which finds and casts in one call and
        // attaches no listener, so unbind has nothing to detach for them.
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        // Reused for each clickable view in turn; it holds the plain View between the lookup, the
        // cast, the holder assignment and setOnClickListener.
        View view;
        // Clickable views are found first as a plain View and then cast, so a single lookup feeds
        // the typed fragment field, the holder field and the listener.
        view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onClick'");
        target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        // Kept here because unbind nulls the fragment's ivSetting before removing listeners, so it
        // needs its own reference to reach this view.
        ivSettingView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession and passes
        // the rest to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous class captures the constructor's final target parameter, not
                // this.target. Clearing this.target in unbind therefore does not stop clicks; only
                // removing the listener does.
                target.onClick(v);
            }
        });
        // Display-only, like tvDeviceName: no listener and no holder field.
        target.flTopBar = Utils.findRequiredViewAsType(source, R.id.fl_top_bar, "field 'flTopBar'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onClick'");
        target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
        ivAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the same target.onClick, and the clicked view passed in is
                // the only thing that differs between the thirty calls.
                target.onClick(v);
            }
        });
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        // The id is llPerson but the field is clPerson, so a failure here reports field 'clPerson'
        // while the layout must supply llPerson.
        view = Utils.findRequiredView(source, R.id.llPerson, "field 'clPerson' and method 'onClick'");
        target.clPerson = Utils.castView(view, R.id.llPerson, "field 'clPerson'", LinearLayout.class);
        // The holder name follows the id, llPerson, not the fragment field clPerson; unbind uses
        // this name.
        llPersonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDynamic, "field 'tvDynamic' and method 'onClick'");
        target.tvDynamic = Utils.castView(view, R.id.tvDynamic, "field 'tvDynamic'", TextView.class);
        tvDynamicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAttention, "field 'tvAttention' and method 'onClick'");
        target.tvAttention = Utils.castView(view, R.id.tvAttention, "field 'tvAttention'", TextView.class);
        tvAttentionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFans, "field 'tvFans' and method 'onClick'");
        target.tvFans = Utils.castView(view, R.id.tvFans, "field 'tvFans'", TextView.class);
        tvFansView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tvDyanmicTemp is used exactly as spelled in the id, the field, the error text and the
        // holder. Renaming the fragment field means changing this lookup and its line in unbind
        // together.
        view = Utils.findRequiredView(source, R.id.tvDyanmicTemp, "field 'tvDyanmicTemp' and method 'onClick'");
        target.tvDyanmicTemp = Utils.castView(view, R.id.tvDyanmicTemp, "field 'tvDyanmicTemp'", TextView.class);
        tvDyanmicTempView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFocusTemp, "field 'tvFocusTemp' and method 'onClick'");
        target.tvFocusTemp = Utils.castView(view, R.id.tvFocusTemp, "field 'tvFocusTemp'", TextView.class);
        tvFocusTempView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFansTemp, "field 'tvFansTemp' and method 'onClick'");
        target.tvFansTemp = Utils.castView(view, R.id.tvFansTemp, "field 'tvFansTemp'", TextView.class);
        tvFansTempView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cperson_huiyuan, "field 'iv_cperson_huiyuan' and method 'onClick'");
        target.iv_cperson_huiyuan = Utils.castView(view, R.id.iv_cperson_huiyuan, "field 'iv_cperson_huiyuan'", ImageView.class);
        ivCpersonHuiyuanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cperson_chelianglist, "field 'tv_cperson_chelianglist' and method 'onClick'");
        target.tv_cperson_chelianglist = Utils.castView(view, R.id.tv_cperson_chelianglist, "field 'tv_cperson_chelianglist'", TextView.class);
        tvCpersonChelianglistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cperson_xiaoxi, "field 'iv_cperson_xiaoxi' and method 'onClick'");
        target.iv_cperson_xiaoxi = Utils.castView(view, R.id.iv_cperson_xiaoxi, "field 'iv_cperson_xiaoxi'", ImageView.class);
        ivCpersonXiaoxiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llPhoto, "field 'llPhoto' and method 'onClick'");
        target.llPhoto = Utils.castView(view, R.id.llPhoto, "field 'llPhoto'", LinearLayout.class);
        llPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llHelp, "field 'llHelp' and method 'onClick'");
        target.llHelp = Utils.castView(view, R.id.llHelp, "field 'llHelp'", LinearLayout.class);
        llHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // swipeRefresh and the four lookups after it are display-only. They get no listener, so
        // unbind only nulls their fields.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", VerticalSwipeRefreshLayout.class);
        target.tv_cperson_mileage = Utils.findRequiredViewAsType(source, R.id.tv_cperson_mileage, "field 'tv_cperson_mileage'", TextView.class);
        target.tv_cperson_insure = Utils.findRequiredViewAsType(source, R.id.tv_cperson_insure, "field 'tv_cperson_insure'", TextView.class);
        target.tv_cperson_inspec = Utils.findRequiredViewAsType(source, R.id.tv_cperson_inspec, "field 'tv_cperson_inspec'", TextView.class);
        target.iv_cperson_chepaitupian = Utils.findRequiredViewAsType(source, R.id.iv_cperson_chepaitupian, "field 'iv_cperson_chepaitupian'", ImageView.class);
        // From here back to the click pattern: plain lookup, cast, holder, listener.
        view = Utils.findRequiredView(source, R.id.tv_cperson_chepai, "field 'tv_cperson_chepai' and method 'onClick'");
        target.tv_cperson_chepai = Utils.castView(view, R.id.tv_cperson_chepai, "field 'tv_cperson_chepai'", TextView.class);
        tvCpersonChepaiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The six ll_cperson_ rows that follow share this exact shape; adding another row means
        // adding its holder field and its two lines in unbind as well.
        view = Utils.findRequiredView(source, R.id.ll_cperson_jiuyuan, "field 'll_cperson_jiuyuan' and method 'onClick'");
        target.ll_cperson_jiuyuan = Utils.castView(view, R.id.ll_cperson_jiuyuan, "field 'll_cperson_jiuyuan'", LinearLayout.class);
        llCpersonJiuyuanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cperson_daijia, "field 'll_cperson_daijia' and method 'onClick'");
        target.ll_cperson_daijia = Utils.castView(view, R.id.ll_cperson_daijia, "field 'll_cperson_daijia'", LinearLayout.class);
        llCpersonDaijiaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cperson_zijia, "field 'll_cperson_zijia' and method 'onClick'");
        target.ll_cperson_zijia = Utils.castView(view, R.id.ll_cperson_zijia, "field 'll_cperson_zijia'", LinearLayout.class);
        llCpersonZijiaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cperson_weizhang, "field 'll_cperson_weizhang' and method 'onClick'");
        target.ll_cperson_weizhang = Utils.castView(view, R.id.ll_cperson_weizhang, "field 'll_cperson_weizhang'", LinearLayout.class);
        llCpersonWeizhangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cperson_baoyang, "field 'll_cperson_baoyang' and method 'onClick'");
        target.ll_cperson_baoyang = Utils.castView(view, R.id.ll_cperson_baoyang, "field 'll_cperson_baoyang'", LinearLayout.class);
        llCpersonBaoyangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cperson_bapxian, "field 'll_cperson_bapxian' and method 'onClick'");
        target.ll_cperson_bapxian = Utils.castView(view, R.id.ll_cperson_bapxian, "field 'll_cperson_bapxian'", LinearLayout.class);
        llCpersonBapxianView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cperson_chejian, "field 'll_cperson_chejian' and method 'onClick'");
        target.ll_cperson_chejian = Utils.castView(view, R.id.ll_cperson_chejian, "field 'll_cperson_chejian'", LinearLayout.class);
        llCpersonChejianView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // A single display-only lookup between two clickable ones; it has no holder field.
        target.tv_cperson_huiyuantixing = Utils.findRequiredViewAsType(source, R.id.tv_cperson_huiyuantixing, "field 'tv_cperson_huiyuantixing'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cperson_yuebao, "field 'tv_cperson_yuebao' and method 'onClick'");
        target.tv_cperson_yuebao = Utils.castView(view, R.id.tv_cperson_yuebao, "field 'tv_cperson_yuebao'", TextView.class);
        tvCpersonYuebaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Three display-only text views in a row, nulled in unbind but never given a listener.
        target.tv_cperson_huiyuan = Utils.findRequiredViewAsType(source, R.id.tv_cperson_huiyuan, "field 'tv_cperson_huiyuan'", TextView.class);
        target.tv_cperson_quanyi = Utils.findRequiredViewAsType(source, R.id.tv_cperson_quanyi, "field 'tv_cperson_quanyi'", TextView.class);
        target.tv_cperson_kaitong = Utils.findRequiredViewAsType(source, R.id.tv_cperson_kaitong, "field 'tv_cperson_kaitong'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_cperson_guanggao, "field 'rl_cperson_guanggao' and method 'onClick'");
        target.rl_cperson_guanggao = Utils.castView(view, R.id.rl_cperson_guanggao, "field 'rl_cperson_guanggao'", RelativeLayout.class);
        rlCpersonGuanggaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // iv_jiacheng is clickable while tv_jiacheng and lljiacheng just after it are
        // display-only, so only the image has a holder.
        view = Utils.findRequiredView(source, R.id.iv_jiacheng, "field 'iv_jiacheng' and method 'onClick'");
        target.iv_jiacheng = Utils.castView(view, R.id.iv_jiacheng, "field 'iv_jiacheng'", ImageView.class);
        ivJiachengView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_jiacheng = Utils.findRequiredViewAsType(source, R.id.tv_jiacheng, "field 'tv_jiacheng'", TextView.class);
        target.lljiacheng = Utils.findRequiredViewAsType(source, R.id.lljiacheng, "field 'lljiacheng'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_cperson_tishi, "field 'tv_cperson_tishi' and method 'onClick'");
        target.tv_cperson_tishi = Utils.castView(view, R.id.tv_cperson_tishi, "field 'tv_cperson_tishi'", TextView.class);
        tvCpersonTishiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // kefudianhua is the last fragment field assigned; unbind nulls it last among the fragment
        // fields.
        target.kefudianhua = Utils.findRequiredViewAsType(source, R.id.kefudianhua, "field 'kefudianhua'", TextView.class);
        // The error text names only the method: this view and the three after it have no fragment
        // field. The holder set on the next line is the only reference kept for unbind.
        view = Utils.findRequiredView(source, R.id.ll_cperson_daizhifu, "method 'onClick'");
        // Without this holder unbind could not reach the view to remove its listener, and the
        // listener would keep holding the fragment.
        llCpersonDaizhifuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cperson_yiwancheng, "method 'onClick'");
        llCpersonYiwanchengView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cperson_quanbu, "method 'onClick'");
        llCpersonQuanbuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ll_cperson_huiyuan is a separate id from iv_cperson_huiyuan and tv_cperson_huiyuan. Only
        // this one and the iv_ one get listeners, and only the iv_ and tv_ ones get fragment
        // fields.
        view = Utils.findRequiredView(source, R.id.ll_cperson_huiyuan, "method 'onClick'");
        llCpersonHuiyuanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * May run at most once, after a constructor that completed. A second call finds target null
     * and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        // Copied to a local before this.target is cleared, so the rest of the method can still
        // reach the fragment.
        CPersonFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so any later call throws even if this one stops partway.
        this.target = null;

        // Nulls every fragment field the constructor set, 41 in all, display-only ones included.
        // Code in the fragment that touches these views after unbind will find null.
        target.tvDeviceName = null;
        target.ivSetting = null;
        target.flTopBar = null;
        target.ivAvatar = null;
        target.tvUserName = null;
        target.clPerson = null;
        target.tvDynamic = null;
        target.tvAttention = null;
        target.tvFans = null;
        target.tvDyanmicTemp = null;
        target.tvFocusTemp = null;
        target.tvFansTemp = null;
        target.iv_cperson_huiyuan = null;
        target.tv_cperson_chelianglist = null;
        target.iv_cperson_xiaoxi = null;
        target.llPhoto = null;
        target.llHelp = null;
        target.swipeRefresh = null;
        target.tv_cperson_mileage = null;
        target.tv_cperson_insure = null;
        target.tv_cperson_inspec = null;
        target.iv_cperson_chepaitupian = null;
        target.tv_cperson_chepai = null;
        target.ll_cperson_jiuyuan = null;
        target.ll_cperson_daijia = null;
        target.ll_cperson_zijia = null;
        target.ll_cperson_weizhang = null;
        target.ll_cperson_baoyang = null;
        target.ll_cperson_bapxian = null;
        target.ll_cperson_chejian = null;
        target.tv_cperson_huiyuantixing = null;
        target.tv_cperson_yuebao = null;
        target.tv_cperson_huiyuan = null;
        target.tv_cperson_quanyi = null;
        target.tv_cperson_kaitong = null;
        target.rl_cperson_guanggao = null;
        target.iv_jiacheng = null;
        target.tv_jiacheng = null;
        target.lljiacheng = null;
        target.tv_cperson_tishi = null;
        target.kefudianhua = null;

        // Listeners are removed through the holder fields because the fragment's fields are
        // already null at this point. Each listener holds the fragment, so removing it also drops
        // the view's reference to the fragment.
        ivSettingView.setOnClickListener(null);
        ivSettingView = null;
        ivAvatarView.setOnClickListener(null);
        ivAvatarView = null;
        llPersonView.setOnClickListener(null);
        llPersonView = null;
        tvDynamicView.setOnClickListener(null);
        tvDynamicView = null;
        tvAttentionView.setOnClickListener(null);
        tvAttentionView = null;
        tvFansView.setOnClickListener(null);
        tvFansView = null;
        tvDyanmicTempView.setOnClickListener(null);
        tvDyanmicTempView = null;
        tvFocusTempView.setOnClickListener(null);
        tvFocusTempView = null;
        tvFansTempView.setOnClickListener(null);
        tvFansTempView = null;
        ivCpersonHuiyuanView.setOnClickListener(null);
        ivCpersonHuiyuanView = null;
        tvCpersonChelianglistView.setOnClickListener(null);
        tvCpersonChelianglistView = null;
        ivCpersonXiaoxiView.setOnClickListener(null);
        ivCpersonXiaoxiView = null;
        llPhotoView.setOnClickListener(null);
        llPhotoView = null;
        llHelpView.setOnClickListener(null);
        llHelpView = null;
        tvCpersonChepaiView.setOnClickListener(null);
        tvCpersonChepaiView = null;
        llCpersonJiuyuanView.setOnClickListener(null);
        llCpersonJiuyuanView = null;
        llCpersonDaijiaView.setOnClickListener(null);
        llCpersonDaijiaView = null;
        llCpersonZijiaView.setOnClickListener(null);
        llCpersonZijiaView = null;
        llCpersonWeizhangView.setOnClickListener(null);
        llCpersonWeizhangView = null;
        llCpersonBaoyangView.setOnClickListener(null);
        llCpersonBaoyangView = null;
        llCpersonBapxianView.setOnClickListener(null);
        llCpersonBapxianView = null;
        llCpersonChejianView.setOnClickListener(null);
        llCpersonChejianView = null;
        tvCpersonYuebaoView.setOnClickListener(null);
        tvCpersonYuebaoView = null;
        rlCpersonGuanggaoView.setOnClickListener(null);
        rlCpersonGuanggaoView = null;
        ivJiachengView.setOnClickListener(null);
        ivJiachengView = null;
        tvCpersonTishiView.setOnClickListener(null);
        tvCpersonTishiView = null;
        // These four holders are the only handles to views with no fragment field; nulling them
        // ends this binding's hold on the layout.
        llCpersonDaizhifuView.setOnClickListener(null);
        llCpersonDaizhifuView = null;
        llCpersonYiwanchengView.setOnClickListener(null);
        llCpersonYiwanchengView = null;
        llCpersonQuanbuView.setOnClickListener(null);
        llCpersonQuanbuView = null;
        llCpersonHuiyuanView.setOnClickListener(null);
        llCpersonHuiyuanView = null;
    }

    /**
     * One holder per view given a click listener, 30 in all: 26 with a matching fragment field
     * plus the 4 click-only ones at the end. Each is set in the constructor and nulled in unbind
     * after its listener is removed.
     */
    private View ivSettingView;
    private View ivAvatarView;
    private View llPersonView;
    private View tvDynamicView;
    private View tvAttentionView;
    private View tvFansView;
    private View tvDyanmicTempView;
    private View tvFocusTempView;
    private View tvFansTempView;
    private View ivCpersonHuiyuanView;
    private View tvCpersonChelianglistView;
    private View ivCpersonXiaoxiView;
    private View llPhotoView;
    private View llHelpView;
    private View tvCpersonChepaiView;
    private View llCpersonJiuyuanView;
    private View llCpersonDaijiaView;
    private View llCpersonZijiaView;
    private View llCpersonWeizhangView;
    private View llCpersonBaoyangView;
    private View llCpersonBapxianView;
    private View llCpersonChejianView;
    private View tvCpersonYuebaoView;
    private View rlCpersonGuanggaoView;
    private View ivJiachengView;
    private View tvCpersonTishiView;
    /**
     * Holders for the four click-only views; no fragment field mirrors them.
     */
    private View llCpersonDaizhifuView;
    private View llCpersonYiwanchengView;
    private View llCpersonQuanbuView;
    private View llCpersonHuiyuanView;
}
