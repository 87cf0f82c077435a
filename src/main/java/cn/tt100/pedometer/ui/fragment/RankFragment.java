/*
 * Shows today's ranking board in a pull-to-refresh scroll view, with a personal row for the
 * logged-in user, a podium for the first three entries and a list of all entries. init fires two
 * asynchronous UserDao requests, one for the board and one for the user's own rank. Their
 * callbacks fill the widgets and end the pull animation. After each successful board load the
 * requested row count grows by 15, and the adapter is rebuilt from the whole response, so the
 * podium reads from the adapter just created. The stored personal rank also decides what the share
 * button does: it opens a share sheet or a dialog.
 */
package cn.tt100.pedometer.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.util.rest.ZWResult;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.Ranking;
import cn.tt100.pedometer.bo.dto.ResultCode;
import cn.tt100.pedometer.service.ImageDao;
import cn.tt100.pedometer.service.TaskHandler;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.ui.adapter.RankAdapter;
import cn.tt100.pedometer.util.BitmapUtils;
import cn.tt100.pedometer.util.CommonUtils;
import cn.tt100.pedometer.util.DCGeneralUtils;
import cn.tt100.pedometer.util.ImageLoaderUtils;
import cn.tt100.pedometer.util.ShareUtil;
import cn.tt100.pedometer.widget.CircleImageView;
import cn.tt100.pedometer.widget.UnShrinkListView;
import cn.tt100.pedometer.widget.dialog.AlertDialog;
import cn.tt100.pedometer.widget.pulltorefresh.ILoadingLayout;
import cn.tt100.pedometer.widget.pulltorefresh.PullToRefreshBase;
import cn.tt100.pedometer.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.tt100.pedometer.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import cn.tt100.pedometer.widget.pulltorefresh.PullToRefreshScrollView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Controller(layoutId = R.layout.fragment_rank, idFormat = "fr_?")
public class RankFragment extends BaseFragment {


    /******************
     * user layout widget
     *******************/
    @AutoInject(idFormat = "rli_?")
    private View parentLayout;

    /**
     * The personal-row widgets carry their own rli_ id pattern, while the class-level annotation
     * gives fr_ for the rest.
     */
    @AutoInject(idFormat = "rli_?")
    private TextView rankNumTv;
    @AutoInject(idFormat = "rli_?")
    private TextView rankTv;
    @AutoInject(idFormat = "rli_?")
    private CircleImageView userImgView;
    @AutoInject(idFormat = "rli_?")
    private TextView userNameTv;
    @AutoInject(idFormat = "rli_?")
    private TextView distanceTv;
    @AutoInject(idFormat = "rli_?")
    private TextView integralTv;

    /******************
     * rank layout widget
     *******************/
    @AutoInject
    PullToRefreshScrollView scrollView;
    @AutoInject
    View firstLayout;
    @AutoInject
    CircleImageView firstHeadView;
    @AutoInject
    TextView firstNameTv;
    @AutoInject
    TextView firstDistanceTv;
    @AutoInject
    TextView firstIntegralTv;
    @AutoInject
    View secondLayout;
    @AutoInject
    CircleImageView secondHeadView;
    @AutoInject
    TextView secondNameTv;
    @AutoInject
    TextView secondDistanceTv;
    @AutoInject
    TextView secondIntegralTv;
    @AutoInject
    View thirdLayout;
    @AutoInject
    CircleImageView thirdHeadView;
    @AutoInject
    TextView thirdNameTv;
    @AutoInject
    TextView thirdDistanceTv;
    @AutoInject
    TextView thirdIntegralTv;
    @AutoInject
    UnShrinkListView listView;

    /**
     * clickSelector names the onClick listener field below, which handles only this button.
     */
    @AutoInject(clickSelector = "onClick")
    ImageButton tabShareImgBtn;

    @AutoInject
    UserDao uDao;
    @AutoInject
    ImageDao iDao;
    /**
     * Shared by the personal avatar and the three podium avatars. Images are cached on disk, and
     * the banner drawable is shown for an empty URI or a failed load.
     */
    private DisplayImageOptions options;

    /**
     * Replaced on every successful board response. loadTopThreeRes reads the podium from it, and
     * pull-down clears it before reloading.
     */
    private RankAdapter mAdapter;

    // 分页的page数
    int pageNumber = 15;

    // 用户排名的信息
    Ranking mMyRank;

    /**
     * Sets up image options, text colour and the refresh listener, then sends the first board and
     * personal requests while pageNumber is still 15.
     */
    @Override
    public void init(Bundle savedInstanceState) {

        options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.banner)
                .showImageOnFail(R.drawable.banner).build();

        rankNumTv.setTextColor(Color.parseColor("#ffffffff"));


        // Only pull-down is enabled until a board response shows there may be more rows.
        scrollView.setMode(Mode.PULL_FROM_START);

        scrollView
                .setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Time-of-day stamp for the header label, e.g. 14:05:09.
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        ILoadingLayout label = scrollView
                                .getLoadingLayoutProxy();
                        label.setLastUpdatedLabel("上次更新时间："
                                + sdf.format(new Date()));
                        // mAdapter stays null until the first successful board response, so
                        // clearing is skipped before then.
                        if (mAdapter != null) {
                            mAdapter.clear();
                        }
                        // Resets the requested count so the reload starts again from 15 rather
                        // than from the larger count left by earlier pull-ups.
                        pageNumber = 15;
                        requestRank(pageNumber);
                        requestPersonInfo();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // pageNumber was already raised by 15 after the last success, so pull-up
                        // asks for a larger count and the list is rebuilt from the whole response.
                        requestRank(pageNumber);
                        requestPersonInfo();

                    }
                });

        requestRank(pageNumber);
        requestPersonInfo();

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow(Object paras) {

    }

    /**
     * 加载用户排名数据
     */
    private void requestPersonInfo() {
        // Without a login no request is sent and the personal row is hidden; the board itself
        // still loads.
        if (uDao.isLogin()) {
            parentLayout.setVisibility(View.VISIBLE);

            uDao.getPersonRank(getHostActivity(), uDao.getAccount().getUserId(),
                    new TaskHandler<BaseResponse<List<Ranking>>>("正在获取个人排行信息，请稍等...",
                            true, true) {

                        @Override
                        public void postErrorDoing(
                                ZWResult<BaseResponse<List<Ranking>>> result,
                                Exception ex) {
                            super.postErrorDoing(result, ex);
                            // Ends the pull animation on failure as well as on success, because
                            // both requests run on every refresh.
                            scrollView.onRefreshComplete();

                        }

                        @Override
                        public ResultCode[] getNonInterceptCodes() {
                            // The result of getResultByCode is not used. The handler returns the
                            // full ResultCode list, whereas TaskFragment's board and personal-data
                            // handlers list only DATA_NULL.
                            ResultCode.getResultByCode(ResultCode.DATA_NULL.code);
                            return ResultCode.values();
                        }

                        /**
                         * 对于数据的处理
                         */
                        @Override
                        public void postResultDoing(
                                ZWResult<BaseResponse<List<Ranking>>> response) {
                            super.postResultDoing(response);

                            int code = response.bodyObj.getReturnCode();
                            // On success the first element of the data list is taken as the user's
                            // own entry and kept in mMyRank for sharing. Any other code leaves the
                            // row and mMyRank unchanged.
                            if (code == ResultCode.SUCCESS.code) {
                                // 排名数据正常返回之后
                                mMyRank = response.bodyObj.getData().get(0);
                                //用户已经登录
                                rankTv.setVisibility(View.VISIBLE);
                                userNameTv.setText(mMyRank.getNickname());
                                rankTv.setText("第" + mMyRank.getRank() + "名");
                                // Mileage is divided by 1000 and shown with two decimals, e.g.
                                // 1500 becomes 1.50.
                                distanceTv.setText(String.format("%.2f",mMyRank.getMileage()/1000f));
                                integralTv.setText(String.valueOf(mMyRank.getIntegral()));

                                // When DCGeneralUtils.isNull reports no head image name, the
                                // bundled default drawable scaled to 80 by 80 is used. Otherwise
                                // the name is appended to the image host URL and loaded with the
                                // shared options.
                                if (DCGeneralUtils.isNull(mMyRank.getHeadImg())) {

                                    Bitmap bitmapLeft = BitmapUtils
                                            .loadResourceBitmap(getActivity(),
                                                    R.drawable.icon_default_image, 80, 80);
                                    userImgView.setImageBitmap(bitmapLeft);

                                } else {
                                    // 加载头像
                                    ImageLoaderUtils.displayImage(
                                            "http://image-host.example/"
                                                    + mMyRank.getHeadImg(),
                                            userImgView, options);
                                }

                            }
                            // Runs for every returned code, so the pull animation ends even when
                            // the code is not SUCCESS.
                            scrollView.onRefreshComplete();

                        }
                    });
        } else {
            // 没有登录去除布局
            parentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载排名榜信息
     */
    private void requestRank(final int mPageNumber) {
        // Asks for mPageNumber rows of today's board. A successful response replaces the whole
        // list rather than adding to it.
        uDao.getTodayRank(getHostActivity(), mPageNumber,
                new TaskHandler<BaseResponse<List<Ranking>>>("正在获取排行信息，请稍等...",
                        false, true) {

                    @Override
                    public ResultCode[] getNonInterceptCodes() {

                        ResultCode.getResultByCode(ResultCode.DATA_NULL.code);
                        return ResultCode.values();

                    }

                    @Override
                    public void postErrorDoing(
                            ZWResult<BaseResponse<List<Ranking>>> result,
                            Exception ex) {
                        super.postErrorDoing(result, ex);
                        scrollView.onRefreshComplete();
                    }

                    @Override
                    public void postResultDoing(
                            ZWResult<BaseResponse<List<Ranking>>> response) {
                        super.postResultDoing(response);
                        int code = response.bodyObj.getReturnCode();// 服务请求返回值
                        if (code == ResultCode.SUCCESS.code) {
                            // 排名数据正常返回之后
                            List<Ranking> mRankData = response.bodyObj
                                    .getData();
                            // Order matters: loadRankListRes creates the new adapter first, and
                            // loadTopThreeRes then reads its first three items.
                            loadRankListRes(mRankData);
                            loadTopThreeRes();
                            // Fewer rows than requested means the board has run out, so pull-up is
                            // turned off. For example, asking for 15 and getting 12 leaves only
                            // pull-down, while getting 15 enables both directions.
                            if (mRankData.size() < pageNumber) {
                                scrollView.setMode(Mode.PULL_FROM_START);
                            } else {
                                scrollView.setMode(Mode.BOTH);
                            }

                            // Raised after the mode check, so successive pull-ups ask for 15, then
                            // 30, then 45 rows.
                            pageNumber += 15;

                        } else {
                            // A non-success code keeps the old adapter and turns off further
                            // pull-ups.
                            scrollView.setMode(Mode.PULL_FROM_START);
                        }
                        scrollView.onRefreshComplete();

                    }

                });

    }

    // 点击事件的绑定
    OnClickListener onClick = new OnClickListener() {

        // mMyRank is null, and sharing shows a dialog instead, until the personal rank request
        // succeeds.
        public void onClick(View v) {

            // Only the share button is handled; any other view passed here does nothing.
            if (v == tabShareImgBtn) {
                //先判断是否有数据。数据为空的时候 提示用户排名为空
                if (mMyRank != null) {
                    // 展示是否分享
                    ShareUtil shareUtil = new ShareUtil(getHostActivity());
                    // Hands the user's own Ranking entry to the share flow as the rank type.
                    shareUtil.sharePrivilege(ShareUtil.TYPE_RANK, mMyRank);
                } else {
                    // The dialog cannot be cancelled, and both buttons get empty labels and no
                    // listeners.
                    AlertDialog mDialog = new AlertDialog(
                            getHostActivity()).builder();
                    mDialog.setTitle("提示")
                            .setMsg("获取不到个人排名，无法分享！")
                            .setCancelable(false)
                            .setNegativeButton("", null)
                            .setPositiveButton("", null);
                    mDialog.show();
                }

            }

        }

    };

    /**
     * 加载top3的视图
     */
    protected void loadTopThreeRes() {
        // 得到前三条数据
        Ranking mRanking1 = mAdapter.getItem(0);
        Ranking mRanking2 = mAdapter.getItem(1);
        Ranking mRanking3 = mAdapter.getItem(2);

        // A slot is filled only when the adapter returns a non-null item. A null item hides that
        // slot with INVISIBLE, which keeps its space in the layout.
        if (mRanking1 != null) {

            firstLayout.setVisibility(View.VISIBLE);
            firstNameTv.setText(mRanking1.getNickname());
            // Podium distances go through CommonUtils.getDistanceSwitch, unlike the personal row's
            // fixed two-decimal kilometres.
            firstDistanceTv.setText(CommonUtils.getDistanceSwitch(mRanking1
                    .getMileage()));
            firstIntegralTv.setText(String.valueOf(mRanking1.getIntegral()));
            if (DCGeneralUtils.isNull(mRanking1
                    .getHeadImg())) {

                // Default avatar sizes differ by slot: 80 for first, 55 for second and 60 for
                // third.
                Bitmap bitmapLeft = BitmapUtils
                        .loadResourceBitmap(getActivity(),
                                R.drawable.icon_default_image, 80, 80);
                firstHeadView.setImageBitmap(bitmapLeft);

            } else {
                // 展示图片
                ImageLoaderUtils.displayImage(
                        "http://image-host.example/"
                                + mRanking1.getHeadImg(),
                        firstHeadView, options);
            }


        } else {
            firstLayout.setVisibility(View.INVISIBLE);
        }
        if (mRanking2 != null) {
            secondLayout.setVisibility(View.VISIBLE);
            secondNameTv.setText(mRanking2.getNickname());
            secondDistanceTv.setText(CommonUtils.getDistanceSwitch(mRanking2
                    .getMileage()));
            secondIntegralTv.setText(String.valueOf(mRanking2.getIntegral()));
            if (DCGeneralUtils.isNull(mRanking2
                    .getHeadImg())) {

                Bitmap bitmapLeft = BitmapUtils
                        .loadResourceBitmap(getActivity(),
                                R.drawable.icon_default_image, 55, 55);
                secondHeadView.setImageBitmap(bitmapLeft);

            } else {
                // 展示图片
                ImageLoaderUtils.displayImage(
                        "http://image-host.example/"
                                + mRanking2.getHeadImg(),
                        secondHeadView, options);
            }
        } else {
            secondLayout.setVisibility(View.INVISIBLE);
        }
        if (mRanking3 != null) {

            thirdLayout.setVisibility(View.VISIBLE);
            thirdNameTv.setText(mRanking3.getNickname());
            thirdDistanceTv.setText(CommonUtils.getDistanceSwitch(mRanking3
                    .getMileage()));
            thirdIntegralTv.setText(String.valueOf(mRanking3.getIntegral()));

            if (DCGeneralUtils.isNull(mRanking3
                    .getHeadImg())) {

                Bitmap bitmapLeft = BitmapUtils
                        .loadResourceBitmap(getActivity(),
                                R.drawable.icon_default_image, 60, 60);
                thirdHeadView.setImageBitmap(bitmapLeft);

            } else {
                // 展示图片
                ImageLoaderUtils.displayImage(
                        "http://image-host.example/"
                                + mRanking3.getHeadImg(),
                        thirdHeadView, options);
            }


        } else {
            thirdLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 初始化排名榜
     */
    protected void loadRankListRes(List<Ranking> mRankData) {

        // A new adapter is built on each success instead of appending, so the list shows exactly
        // the latest response.
        mAdapter = new RankAdapter(getHostActivity(), mRankData);

        listView.setAdapter(mAdapter);

    }


    /**
     * Returns 3; TaskFragment returns 1 and RunningFragment returns 2.
     */
    @Override
    public int getLayoutLevel() {
        return 3;
    }
}
