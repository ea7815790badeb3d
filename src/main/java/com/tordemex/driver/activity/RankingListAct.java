/*
 * Shows a ranking screen: a pull-to-refresh list of ranked entries under a header podium for the
 * top three, filled from paged requests made through RankingListHttpUtils. onCreate builds the
 * views, registers this activity as an observer of the HTTP helper and asks for page 1, and each
 * reply comes back through update(). On page 1 the reply is split, with the first three entries
 * going to the podium list and the rest to the adapter list; later pages are appended to the
 * adapter list only. pageNum is the shared cursor: pull-down resets it to 1, pull-up raises it,
 * and update() lowers it again when a later page fails or is empty.
 */
package com.tordemex.driver.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.adapter.EvalAdapter;
import com.tordemex.driver.model.jsonbean.Ranking;
import com.tordemex.driver.model.jsonbean.RankingListBean;
import com.tordemex.driver.service.http.RankingListHttpUtils;
import com.tordemex.driver.utils.AppUtils;
import com.tordemex.driver.utils.ToastUtils;
import com.tordemex.driver.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * @Description 排行榜
 */
public class RankingListAct extends BaseAct implements View.OnClickListener, Observer, PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshListView lvEval;
	/**
	 * Entries from the fourth place on, passed to EvalAdapter at construction; update() only
	 * clears or appends to this same list and then calls notifyDataSetChanged, so it must not be
	 * reassigned.
	 */
	private List<Ranking> rankings;
	/**
	 * First three entries of the most recent page-1 reply; kept across failed replies so the
	 * podium can be redrawn from them.
	 */
	private List<Ranking> rankingsTop3;
	private EvalAdapter adapter;
	
	private Button btnBack;
	private TextView tvTitle,tvCurrentRanking;//当前排名
	
	private CircleImageView  imgFirstHead,imgSecondHead,imgThirdHead;
	private TextView  tvFirstOrderCount,tvFirstRate,tvFirstCarNum,tvFirstName,tvFirst;
	private RatingBar rbFirstEval;
	private TextView  tvSecondOrderCount,tvSecondRate,tvSecondCarNum,tvSecondName,tvSecond;
	private RatingBar rbSecondEval;
	private TextView  tvThirdOrderCount,tvThirdRate,tvThirdCarNum,tvThirdName,tvThird;
	private RatingBar rbThirdEval;
	private LinearLayout lltRankingListTop3;
	private View viewFirst,viewSecond,viewThird,viewCenter;
	/**
	 * Page last requested, starting at 1; whether it equals 1 decides in update() if a reply
	 * replaces the lists or appends to them.
	 */
	private int pageNum = 1;
	private RankingListHttpUtils rankingListHttpUtils;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ranking_list);
		// Both lists are created before initView because the adapter is built there around
		// rankings.
		rankings = new ArrayList<Ranking>();
		rankingsTop3 = new ArrayList<Ranking>();
		initView();
		
		// The observer is registered before the first request so its reply reaches update().
		rankingListHttpUtils = new RankingListHttpUtils(this);
		rankingListHttpUtils.addObserver(this);
		
		// Shown only for the first load; update() cancels it on any reply while it is showing.
		dialogLoading.show();
		rankingListHttpUtils.getRankingList(pageNum);

	}

	private void initView() {
		
		btnBack = (Button) this.findViewById(R.id.btnBack);
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		lvEval = (PullToRefreshListView) this.findViewById(R.id.lvEval);
		// The podium header is inflated on its own, and every podium view below is looked up in it
		// rather than in the activity layout.
		View view  = LayoutInflater.from(this).inflate(R.layout.ranking_head_view, null);
		// Passing false makes the header row not selectable, and it is added before setAdapter.
		lvEval.getRefreshableView().addHeaderView(view, null, false);
		lvEval.getRefreshableView().setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
		
		tvCurrentRanking = (TextView) this.findViewById(R.id.tvCurrentRanking);
		tvTitle.setText("排行榜");
		
	
		btnBack.setOnClickListener(this);

		adapter = new EvalAdapter(this, rankings);
		lvEval.setAdapter(adapter);
		
		//排行榜前三头像
		lltRankingListTop3 = (LinearLayout) this.findViewById(R.id.lltRankingListTop3);
		imgFirstHead = (CircleImageView) view.findViewById(R.id.imgFirstHead);
		imgSecondHead = (CircleImageView) view.findViewById(R.id.imgSecondHead);
		imgThirdHead = (CircleImageView) view.findViewById(R.id.imgThirdCarNum);
		
		//第一名
		tvFirstOrderCount = (TextView) view.findViewById(R.id.tvFirstOrderCount);
		tvFirstRate = (TextView) view.findViewById(R.id.tvFirstRate);
		tvFirstName = (TextView) view.findViewById(R.id.tvFirstName);
		tvFirst = (TextView) view.findViewById(R.id.tvFirst);
		tvFirstCarNum = (TextView) view.findViewById(R.id.tvFirstCarNum);
		rbFirstEval = (RatingBar) view.findViewById(R.id.rbFirstEval);
		viewFirst =  view.findViewById(R.id.viewFirst);
		
		//第二名
		tvSecondOrderCount = (TextView) view.findViewById(R.id.tvSecondOrderCount);
		tvSecondRate = (TextView) view.findViewById(R.id.tvSecondRate);
		tvSecondName = (TextView) view.findViewById(R.id.tvSecondName);
		tvSecond = (TextView) view.findViewById(R.id.tvSecond);
		tvSecondCarNum = (TextView) view.findViewById(R.id.tvSecondCarNum);
		rbSecondEval = (RatingBar) view.findViewById(R.id.rbSecondEval);
		viewSecond =  view.findViewById(R.id.viewSecond);
		
		//第三名
		tvThirdOrderCount = (TextView) view.findViewById(R.id.tvThirdOrderCount);
		tvThirdRate = (TextView) view.findViewById(R.id.tvThirdRate);
		tvThirdName = (TextView) view.findViewById(R.id.tvThirdName);
		tvThird = (TextView) view.findViewById(R.id.tvThird);
		tvThirdCarNum = (TextView) view.findViewById(R.id.tvThirdCarNum);
		rbThirdEval = (RatingBar) view.findViewById(R.id.rbThirdEval);
		viewThird =  view.findViewById(R.id.viewThird);
		
		viewCenter =  view.findViewById(R.id.viewCenter);
		
		// The refresh listener is set after all views exist, since either pull leads to a request
		// whose reply touches the header views.
		lvEval.setOnRefreshListener(this);
	}
	
	/**
	 * Fills the podium header from up to three leaders. A rank of 0 or less shows the no-ranking
	 * text. Slots with no entry are made INVISIBLE rather than GONE, so the header keeps its
	 * layout; each reply first shows all three slots again, so a later reply with more leaders
	 * shows them.
	 */
	private void setDate(List<Ranking> rankingsTop3,int  currentRank) {
		for (View slot : new View[]{viewFirst, viewSecond, viewThird}) {
			ViewGroup column = (ViewGroup) slot.getParent();
			for (int i = 0; i < column.getChildCount(); i++)
				column.getChildAt(i).setVisibility(View.VISIBLE);
		}
		viewCenter.setVisibility(View.VISIBLE);
		// For example, a rank of 5 shows "您当前排名：5"; both failure branches in update() pass 0, so
		// they always show the no-ranking text.
		if(currentRank >0){
			tvCurrentRanking.setText("您当前排名："+currentRank);
		}else{
			tvCurrentRanking.setText("您目前暂无排名");
		}

		// The checks cascade by size: one leader fills the first slot and hides the other two, two
		// leaders hide only the third, and none also hides the centre view.
		if(rankingsTop3.size()>0){

			//第一名
			ImageLoader.getInstance().displayImage(rankingsTop3.get(0).getAvatar(), imgFirstHead, RuLaiApplication.Instance().getOptions());
			tvFirstOrderCount.setText(rankingsTop3.get(0).getOrderTotal()+"单");
			tvFirstRate.setText(rankingsTop3.get(0).getTurnoverRate()+"%");
			tvFirstName.setText(AppUtils.replaceData(rankingsTop3.get(0).getRealName()));
			tvFirstCarNum.setText(AppUtils.hideData(rankingsTop3.get(0).getCarNo()));
			rbFirstEval.setRating(rankingsTop3.get(0).getRating());

			if(rankingsTop3.size()>1){
				lltRankingListTop3.setVisibility(View.VISIBLE);
				//第二名
				ImageLoader.getInstance().displayImage(rankingsTop3.get(1).getAvatar(), imgSecondHead, RuLaiApplication.Instance().getOptions());
				tvSecondOrderCount.setText(rankingsTop3.get(1).getOrderTotal()+"单");
				tvSecondRate.setText(rankingsTop3.get(1).getTurnoverRate()+"%");
				tvSecondName.setText(AppUtils.replaceData(rankingsTop3.get(1).getRealName()));
				tvSecondCarNum.setText(AppUtils.hideData(rankingsTop3.get(1).getCarNo()));
				rbSecondEval.setRating(rankingsTop3.get(1).getRating());



				if(rankingsTop3.size()>2){
					//第三名
					ImageLoader.getInstance().displayImage(rankingsTop3.get(2).getAvatar(), imgThirdHead, RuLaiApplication.Instance().getOptions());
					tvThirdOrderCount.setText(rankingsTop3.get(2).getOrderTotal()+"单");
					tvThirdRate.setText(rankingsTop3.get(2).getTurnoverRate()+"%");
					tvThirdName.setText(AppUtils.replaceData(rankingsTop3.get(2).getRealName()));
					tvThirdCarNum.setText(AppUtils.hideData(rankingsTop3.get(2).getCarNo()));
					rbThirdEval.setRating(rankingsTop3.get(2).getRating());

				}else{
					hideThird();
				}

			}else{
				hideSecond();
				hideThird();
			}

		}else{
			hideFirst();
			hideSecond();
			hideThird();
			viewCenter.setVisibility(View.INVISIBLE);

		}
	
	}

	/**
	 * Hides every view of the third slot; setDate undoes this at the start of its next call by
	 * showing all children of each slot's parent.
	 */
	private void hideThird() {

		imgThirdHead.setVisibility(View.INVISIBLE);
		tvThirdOrderCount.setVisibility(View.INVISIBLE);
		tvThirdRate.setVisibility(View.INVISIBLE);
		tvThirdName.setVisibility(View.INVISIBLE);
		tvThird.setVisibility(View.INVISIBLE);
		tvThirdCarNum.setVisibility(View.INVISIBLE);
		rbThirdEval.setVisibility(View.INVISIBLE);
		viewThird.setVisibility(View.INVISIBLE);

	}


	private void hideSecond() {
		imgSecondHead.setVisibility(View.INVISIBLE);
		tvSecondOrderCount.setVisibility(View.INVISIBLE);
		tvSecondRate.setVisibility(View.INVISIBLE);
		tvSecondName.setVisibility(View.INVISIBLE);
		tvSecond.setVisibility(View.INVISIBLE);
		tvSecondCarNum.setVisibility(View.INVISIBLE);
		rbSecondEval.setVisibility(View.INVISIBLE);
		viewSecond.setVisibility(View.INVISIBLE);

	}
	
	private void hideFirst() {
		//第一名
		imgFirstHead.setVisibility(View.INVISIBLE);
		tvFirstOrderCount.setVisibility(View.INVISIBLE);
		tvFirstRate.setVisibility(View.INVISIBLE);
		tvFirstName.setVisibility(View.INVISIBLE);
		tvFirstCarNum.setVisibility(View.INVISIBLE);
		rbFirstEval.setVisibility(View.INVISIBLE);
		tvFirst.setVisibility(View.INVISIBLE);
		viewFirst.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public void onClick(View v) {
		
		// Only the back button has this activity as its click listener, so other ids fall through
		// to default.
		switch (v.getId()) {
			case R.id.btnBack:
				this.finish();
				break;
	
			default:
				break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// The reply must be a Bundle; "http_type" tells which request it answers, and "response"
		// carries the parsed bean.
		Bundle bundle = (Bundle) data;
		// The dialog and the refresh indicator are closed before the type is checked, so replies
		// of any type end the loading state.
		if(dialogLoading.isShowing()) dialogLoading.cancel();
		if (lvEval.isRefreshing()) lvEval.onRefreshComplete();
		
		String type = bundle.getString("http_type");
		if(!TextUtils.isEmpty(type) && type.equals("get_ranking_list")) {
			RankingListBean rankingListBean = (RankingListBean) bundle
					.getSerializable("response");
			if (rankingListBean != null) {
				if(rankingListBean.getCode() == 0&&rankingListBean.getValue() != null){
					List<Ranking> allRanking = rankingListBean.getValue().getRankingList();
					// Page 1 replaces both lists; for example a page of 25 entries puts indices 0
					// to 2 on the podium and the other 22 in the list, while a page of three or
					// fewer leaves the list empty.
					if(pageNum == 1) {//如果是排名榜前几名去掉
						rankings.clear();
						rankingsTop3.clear();
						if (allRanking.size()>0){
							for (int i=0;i<rankingListBean.getValue().getRankingList().size();i++){
								if(i<3){
									rankingsTop3.add(allRanking.get(i));
								}else {
									rankings.add(allRanking.get(i));
								}
							}

						}

					}else {
						// Later pages are appended whole, with no podium split, because their
						// entries all rank below page 1.
						rankings.addAll(allRanking);
					}

					setDate(rankingsTop3, rankingListBean.getValue().getCurrentRunking());
					adapter.notifyDataSetChanged();
				}else {
					// A non-zero code shows the server's message and redraws the podium from the
					// leaders already held, with rank 0.
					ToastUtils.showShortToast(this, rankingListBean.getMsg());
					setDate(rankingsTop3,0);
					adapter.notifyDataSetChanged();
				}
		    
			}else {
				// A null bean is treated as a network failure: the podium is redrawn from the
				// leaders already held and the rank text is set to none.
				setDate(rankingsTop3,0);
				adapter.notifyDataSetChanged();
				//网络错误
				ToastUtils.showShortToast(this, "网络连接失败，请检查您网络");
			}
			// A later page that fails or comes back empty is not counted, so the next pull-up
			// asks for it again (after the reply is shown, so page 1 is not rebuilt).
			if (pageNum > 1 && (rankingListBean == null || rankingListBean.getCode() != 0 || rankingListBean.getValue() == null
					|| rankingListBean.getValue().getRankingList() == null || rankingListBean.getValue().getRankingList().isEmpty()))
				pageNum--;
			
			
		}
		
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase refreshView) {
		// Back to page 1 so update() clears both lists and splits the reply again instead of
		// appending.
		pageNum = 1;
		rankingListHttpUtils.getRankingList(pageNum);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase refreshView) {
		// The page number is incremented before the request; update() takes it back when that
		// page fails or comes back empty.
		pageNum ++;
		rankingListHttpUtils.getRankingList(pageNum);
	}

}
