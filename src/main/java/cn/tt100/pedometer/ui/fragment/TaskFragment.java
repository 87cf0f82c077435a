/*
 * Shows the user's exercise totals on a circular progress dial, with today's ranking in a
 * pull-to-refresh list. Three asynchronous UserDao requests run at start. The first loads personal
 * data and on success triggers refreshInfo from the DAO's current totals. The second stores the
 * user's own rank and mileage, and the third loads the board. The board callback builds the list
 * and a hint comparing the user with the entry just ahead, using myRank and myMileage from the
 * rank callback. The fragment registers on the event bus in onShow and unregisters in onHide, so
 * step events redraw the totals only between those calls.
 */
package cn.tt100.pedometer.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.quanelia.base.annotation.AutoInject;
import cn.quanelia.base.annotation.Controller;
import cn.quanelia.base.annotation.Subscribe;
import cn.quanelia.base.event.ZWEventBus;
import cn.quanelia.base.util.BaseUtil;
import cn.quanelia.base.util.rest.ZWResult;
import cn.tt100.pedometer.R;
import cn.tt100.pedometer.bo.StepBo;
import cn.tt100.pedometer.bo.dto.BaseResponse;
import cn.tt100.pedometer.bo.dto.Ranking;
import cn.tt100.pedometer.bo.dto.ResultCode;
import cn.tt100.pedometer.service.TaskHandler;
import cn.tt100.pedometer.service.UserDao;
import cn.tt100.pedometer.ui.RunDefaultActivity;
import cn.tt100.pedometer.ui.adapter.TaskRankAdapter;
import cn.tt100.pedometer.util.StepMotor;
import cn.tt100.pedometer.widget.CircleProgressView;
import cn.tt100.pedometer.widget.pulltorefresh.ILoadingLayout;
import cn.tt100.pedometer.widget.pulltorefresh.PullToRefreshBase;
import cn.tt100.pedometer.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.tt100.pedometer.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import cn.tt100.pedometer.widget.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Controller(layoutId = R.layout.fragment_task, idFormat = "ft_?")
public class TaskFragment extends BaseFragment implements StepMotor {

    @AutoInject
    TextView integralTv;
    @AutoInject
    TextView distanceTv;
    @AutoInject
    TextView timeTv;
    @AutoInject
    TextView stepTv;
    @AutoInject
    TextView surpassTv;
    @AutoInject
    CircleProgressView circleProgressView;
    @AutoInject
    PullToRefreshListView rankingListView;
    @AutoInject(clickSelector = "onClick")
    Button startBtn;
    @AutoInject
    ZWEventBus bus;
    @AutoInject
    UserDao uDao;

    /**
     * Holds the latest board response. Each response replaces it, and it can become null when the
     * response carries no data.
     */
    List<Ranking> data = new ArrayList<Ranking>();

    private TaskRankAdapter mdapter;

    /**
     * Row count for the next board request and the threshold for enabling pull-up. It grows by 10
     * after each non-empty response and resets to 10 on pull-down.
     */
    int pageSize = 10;// 默认显示十个排名信息
    /**
     * Stays 0 until getUserData succeeds; any value below 1 makes the hint say the user has no
     * rank.
     */
    int myRank = 0; // 我运动的排名
    float myMileage = 0; // 我运动的里程（米）

    @Override
    public void init(Bundle savedInstanceState) {

        rankingListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                ILoadingLayout label = rankingListView.getLoadingLayoutProxy();
                label.setLastUpdatedLabel(sdf
                        .format(new Date()));
                // mdapter is null before the first non-empty board response.
                if (mdapter != null) {
                    mdapter.clear();
                }
                pageSize = 10;
                // Pull-down refreshes all three data sets, while pull-up only asks for a larger
                // board.
                requestRank(pageSize);
                getUserData();
                requestTask();

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                requestRank(pageSize);

            }
        });
        // These three requests are asynchronous and not ordered. If the board answer arrives
        // first, the hint is computed with myRank still 0 or with earlier values.
        requestTask();
        getUserData();
        // The first board request asks for 15 rows while pageSize is still 10. A first response of
        // 10 or more rows therefore enables pull-up, and the next request asks for 20.
        requestRank(15);

    }

    @Override
    public void onHide() {

        // 取消事件总线订阅
        bus.unregister(this);

    }

    @Override
    public void onShow(Object paras) {
        // 注册事件总线订阅
        bus.register(this);
        // If paras parses as true, the personal data is reloaded and onShow(null) is called to
        // register again; the null argument stops the recursion.
        if (null != paras
                && BaseUtil.parseBoolean(paras.toString())) {
            requestTask();
            onShow(null);
        }
    }

    OnClickListener onClick = new OnClickListener() {
        public void onClick(View v) {
            // Opens the running screen; other views are ignored.
            if (v == startBtn) {
                startActivity(new Intent(getHostActivity(),
                        RunDefaultActivity.class));
            }

        }
    };


    /**
     * 获取自己的运动数据
     */
    private void getUserData() {

        // On success this keeps the first entry's rank and mileage for requestRank's hint. It
        // updates no widget and ends the pull animation only on error.
        uDao.getPersonRank(getHostActivity(), uDao.getAccount().getUserId(),
                new TaskHandler<BaseResponse<List<Ranking>>>("", true, true) {

                    @Override
                    public void postErrorDoing(
                            ZWResult<BaseResponse<List<Ranking>>> result,
                            Exception ex) {
                        super.postErrorDoing(result, ex);
                        rankingListView.onRefreshComplete();

                    }

                    @Override
                    public ResultCode[] getNonInterceptCodes() {
                        ResultCode.getResultByCode(ResultCode.DATA_NULL.code);
                        return ResultCode.values();
                    }

                    @Override
                    public void postResultDoing(
                            ZWResult<BaseResponse<List<Ranking>>> response) {
                        super.postResultDoing(response);
                        int code = response.bodyObj.getReturnCode();
                        if (code == ResultCode.SUCCESS.code) {
                            myRank = response.bodyObj.getData().get(0).getRank();
                            myMileage = response.bodyObj.getData().get(0).getMileage();
                        }


                    }

                });

    }

    /**
     * 加载排行榜信息
     */
    private void requestRank(int mPageSize) {
        uDao.getTodayRank(getHostActivity(), mPageSize,
                new TaskHandler<BaseResponse<List<Ranking>>>("", true, true) {

                    @Override
                    public void postErrorDoing(
                            ZWResult<BaseResponse<List<Ranking>>> result,
                            Exception ex) {
                        super.postErrorDoing(result, ex);
                        rankingListView.onRefreshComplete();
                    }

                    @Override
                    public ResultCode[] getNonInterceptCodes() {
                        // Lists only DATA_NULL, whereas getUserData returns every code.
                        // postResultDoing here checks the data list rather than the return code.
                        ResultCode[] codes = {ResultCode.DATA_NULL};
                        return codes;
                    }

                    @Override
                    public void postResultDoing(
                            ZWResult<BaseResponse<List<Ranking>>> response) {
                        super.postResultDoing(response);
                        data = response.bodyObj.getData();
                        // Null or empty data turns off pull-up and keeps the existing adapter.
                        if (null != data && data.size() > 0) {
                            // e.g. with pageSize 20, getting 20 rows enables both directions,
                            // while getting 14 leaves only pull-down.
                            if (data.size() >= pageSize) {
                                rankingListView.setMode(Mode.BOTH);
                            } else {
                                rankingListView.setMode((Mode.PULL_FROM_START));
                            }


                            //设置适配器
                            mdapter = new TaskRankAdapter(getHostActivity(), data);
                            rankingListView.setAdapter(mdapter);
                            // Every index is visited, but only a myRank above 1 depends on i:
                            // index myRank-2 is the entry one place above the user when the list
                            // is in rank order. For rank 5 the match is index 3, and the text
                            // gives the absolute mileage gap in metres. With a rank of 1 or less
                            // the same fixed text is written on every pass. If myRank-2 lies past
                            // the end of the list, the text is left as it was.
                            for (int i = 0; i < data.size(); i++) {

                                if (myRank > 1) {

                                    if ((i + 2) == myRank) {

                                        //提示用户还差多少
                                        surpassTv.setText("您还差"
                                                + Math.abs(data.get(i)
                                                .getMileage()
                                                - myMileage)
                                                + "米即可超越"
                                                + data.get(i)
                                                .getNickname() + "用户");
                                    }

                                } else if (myRank == 1) {
                                    //提示用户已成榜首
                                    surpassTv.setText("您已傲居榜首，请继续保持");

                                } else {
                                    //用户没有在排名里面
                                    surpassTv.setText("当前暂无您的排名");
                                }


                            }
                            //判断排行榜第一名是不是自己
                            //是自己就提示用户已经是第一了
                            if (data.get(0).getUserID().equals(uDao.getAccount().getUserId())) {

                                // Overrides whatever the loop wrote whenever the first entry's
                                // user id matches the logged-in account, even if myRank has not
                                // arrived yet.
                                surpassTv.setText("您已傲居榜首，请继续保持");
                            }

                            // Raised only after a non-empty response, so the next pull-up asks for
                            // 10 more rows.
                            pageSize += 10;
                        } else {

                            rankingListView.setMode((Mode.PULL_FROM_START));
                        }

                        // Runs for empty and non-empty responses alike.
                        rankingListView.onRefreshComplete();
                    }
                });
    }

    /**
     * 获取个人运动数据
     */
    private void requestTask() {

        uDao.personData(getHostActivity(),
                new TaskHandler<BaseResponse<List<Ranking>>>("", true, true) {

                    @Override
                    public void postErrorDoing(
                            ZWResult<BaseResponse<List<Ranking>>> result,
                            Exception ex) {
                        super.postErrorDoing(result, ex);

                    }

                    @Override
                    public ResultCode[] getNonInterceptCodes() {

                        ResultCode[] codes = {ResultCode.DATA_NULL};
                        return codes;
                    }

                    @Override
                    public void postResultDoing(
                            ZWResult<BaseResponse<List<Ranking>>> response) {
                        super.postResultDoing(response);
                        int code = response.bodyObj.getReturnCode();
                        if (code == ResultCode.SUCCESS.code) {
                            // refreshInfo reads its totals from uDao, not from this response body.
                            refreshInfo();
                        }
                    }

                });
    }

    protected void refreshInfo() {
        // The dial shows mileage in kilometres with two decimals against a 3 km goal. Progress is
        // mileage over 3000, so 1500 gives 0.5.
        circleProgressView.setLineText("里程：公里", String.format("%.2f",
                uDao.getCurMileage() / 1000f), "目标：3km");
        circleProgressView.setProgress(uDao.getCurMileage() / 3000f);
        //设置运动时间
        timeTv.setText(String.valueOf(uDao.getDuration()));
        //设置运动总步数
        stepTv.setText(String.valueOf(uDao.getCurStepNum()));
        //设置运动积分
        integralTv.setText(String.valueOf(uDao.getCurIntegral()));

    }


    @Override
    @Subscribe
    public void stepMotorDoing(StepBo mStepBo) {
        refreshInfo();
    }


    /**
     * Returns 1; RankFragment returns 3 and RunningFragment returns 2.
     */
    @Override
    public int getLayoutLevel() {
        return 1;
    }
}
