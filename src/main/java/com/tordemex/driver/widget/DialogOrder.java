/*
 * Shows an incoming ride order in a dialog that back presses and outside touches cannot close,
 * with a 15-second countdown to grab it. The dialog fills the route, car type, tip and either the
 * distance or the scheduled time from the first order item. The grab button, the close button and
 * the end of the countdown all go through cancel(), which frees the media player and animations.
 * The dismiss listener then reports the outcome to the grab or cancel listener, unless
 * isUserCancel() was called. For voice orders, setVoiceAddressBean() derives the local file path
 * and starts a download; tapping the voice row toggles playback or shows a spinner until the file
 * arrives.
 */
package com.tordemex.driver.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.tordemex.driver.R;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.model.jsonbean.OrderItemsMoudel;
import com.tordemex.driver.model.jsonbean.OrderSingalBeanBase;
import com.tordemex.driver.model.jsonbean.VoiceAddressBean;
import com.tordemex.driver.utils.AppUtils;
import com.tordemex.driver.utils.DownloadTask;
import com.tordemex.driver.utils.StorageUtils;
import com.tordemex.driver.utils.TimeUtils;

import java.io.File;

@SuppressLint("NewApi")
public class DialogOrder extends Dialog implements android.view.View.OnClickListener {

	private Activity context;
	/*声明对象*/
	private TimeCount timeCount;
	private RelativeLayout ll_grab_view_bg;
	private LinearLayout lltVoiceLayout/*声音布局*/,lltNoVoiceOrder/*普通单*/,lltTogetherCallCar;/*拼车*/
	private TextView tv_grab_time, tv_distance, tvStartBuilding, tvEndBuilding, tvStartBuilding2, tvEndBuilding2;
	private TextView tv_start_addr, tv_end_addr, tv_start_addr2, tv_end_addr2;/*起始地址,结束地址*/
	private TextView tv_car_comfortable,tvTipPrice;/*车型舒适型,/小费*/ 
	private ImageButton btnDialogCancel;
	private RelativeLayout rltDialogTop;
	/*拼车相关*/
	private OrderItemsMoudel order1, order2;
	private LinearLayout lltVoice;	//点击声音布局
	private ImageView imgVoice, imgTogetherCallCar;
	private AnimationDrawable drawable,progressDrawAble;
	/**
	 * isStartVoice flips on every tap of the voice row. isGetOrder is set to true only by the grab
	 * button, and the dismiss listener reads it.
	 */
	private boolean isStartVoice, isGetOrder/*是否接单*/; 	/*是否点击开始播放声音*/
	private OnTimeCountFinishListener onTimeFinish;

	private OnGetOrderListener onGetOrderListener;
	private OnCancelDialogListener onCancelDialogListener;
	private OnSartDownloadVoice onSartDownloadVoice;
	/**
	 * Created only for voice orders in setVoiceOrderAnim, and set back to null by cancel(), so it
	 * is null for every other order.
	 */
	MediaPlayer mediaPlayer;
	private VoiceAddressBean voiceAddressBean;
	private OrderSingalBeanBase orderBeanOne;
	/**
	 * Set by setVoiceAddressBean or setVoicePath. While it is null or empty, a voice tap only
	 * shows the spinner.
	 */
	private String path;
	/**
	 * When true, the dismiss listener notifies neither listener.
	 */
	private boolean isUserCancelOrder = false;

	/**
	 * setContentView must come before intView, because intView looks up views and starts the
	 * timer.
	 */
	public DialogOrder(Activity context,OrderSingalBeanBase orderBeanOme, VoiceAddressBean voiceAddressBean) {
		super(context, R.style.BottomDialog);
		this.context = context;
		this.voiceAddressBean = voiceAddressBean;
		this.orderBeanOne = orderBeanOme;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.view_order_dialog_on_time);
		intView();
		// When the countdown ends, the dialog is cancelled only if it is still showing, so a
		// dialog already closed by a tap is not cancelled twice.
		setOnTimeCountFinishListener(new OnTimeCountFinishListener() {
			
			public void onFinish() {
				if (isShowing()) {
					cancel();
				}
			}
		});
	}
	
	/**
	 * Marks the close as external so the dismiss listener reports nothing, then closes through the
	 * normal cleanup.
	 */
	public void isUserCancel(){
		isUserCancelOrder = true;
		cancel();
	}
	
	@Override
	public void cancel() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (drawable != null) {
			if (drawable.isRunning()) {
				drawable.stop();
			}
			drawable = null;
		}
		if (progressDrawAble != null) {
			if (progressDrawAble.isRunning()) {
				progressDrawAble.stop();
			}
			progressDrawAble = null;
		}
		// Dismissing here fires the listener registered in intView, which reports the outcome.
		super.cancel();
	}

	/**
	 * 初始化布局
	 */
	private void intView() {
		// Sizes the card from the screen height alone, with integer math: for a height of 1920,
		// lp.height is 1440 and lp.width is 1920*3/4*3/4 = 1080.
		ll_grab_view_bg = (RelativeLayout) findViewById(R.id.ll_grab_view_bg);
		int screenHeight = AppUtils.getScreenHeight(context);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_grab_view_bg.getLayoutParams();
		lp.width = screenHeight * 3 / 4 * 3 / 4 ;
		lp.height = screenHeight * 3 / 4 ;
		ll_grab_view_bg.setLayoutParams(lp);
		tv_grab_time  = (TextView) findViewById(R.id.tv_grab_time );
		tv_distance  =  (TextView) findViewById(R.id.tv_distance);
		
		// order1 is the first order item, so the order must contain at least one item.
		order1 = orderBeanOne.getValue().getOrderItems().get(0);
		
		tv_start_addr = (TextView) findViewById(R.id.tv_start_addr);
		tv_end_addr  =  (TextView) findViewById(R.id.tv_end_addr);
		
		tvStartBuilding  =  (TextView) findViewById(R.id.tvStartBuilding);
		tvEndBuilding =  (TextView) findViewById(R.id.tvEndBuilding);
		tvTipPrice = (TextView) findViewById(R.id.tvTipPrice);
		
		tv_car_comfortable  =  (TextView) findViewById(R.id.tv_car_comfortable);
		lltNoVoiceOrder  = (LinearLayout) findViewById(R.id.lltNoVoiceOrder);
		
		// Only car types 1, 2 and 4 set a label; any other value keeps the layout's default text.
		int carType = orderBeanOne.getValue().getCarType();
		switch (carType) {
			case 1:
				tv_car_comfortable.setText("舒适型");
				break;
			case 2:
				tv_car_comfortable.setText("商务型");
				break;
			case 4:
				tv_car_comfortable.setText("豪华型");
				break;
		}
		// The values cross over here: the building name goes into tv_start_addr and the address
		// into tvStartBuilding, and the end side does the same below.
		tv_start_addr.setText(order1.getStartBuilding()); // 起点建筑名字
		tvStartBuilding .setText(order1.getStartAddress());
		
		// INVISIBLE, rather than GONE, keeps the row's space so the layout does not shift.
		if (TextUtils.isEmpty(order1.getEndBuilding())) {
			tv_end_addr.setVisibility(View.INVISIBLE);
		} else {
			tv_end_addr.setVisibility(View.VISIBLE);
			tv_end_addr.setText(order1.getEndBuilding()); 	/* 终点建筑名字*/
		}
		tvEndBuilding.setText(order1.getEndAddress());		/*终点地址*/
		rltDialogTop = (RelativeLayout) findViewById(R.id.rltDialogTop);
		int orderType = orderBeanOne.getValue().getOrderType();
		float TipPrice = orderBeanOne.getValue().getOrderItems().get(0).getTipPrice();
		
		// The tip is shown only when positive; 5 becomes "小费5.0元", because the float is appended
		// as text.
		if (TipPrice > 0) {
			tvTipPrice.setVisibility(View.VISIBLE);
			tvTipPrice.setText("小费" + TipPrice + "元");
		} else {
			tvTipPrice.setVisibility(View.GONE);
		}
		// 获取当前位置
		LatLng mCurrentLatLng = new LatLng(
				RuLaiApplication.Instance().getCurrentLocation()
						.getLatitude(), RuLaiApplication.Instance()
						.getCurrentLocation().getLongitude());
		// 订单位置 
		LatLng mLatLng = new LatLng(
				orderBeanOne.getValue().getOrderItems().get(0)
						.getStartLatitude(), orderBeanOne.getValue()
						.getOrderItems().get(0).getStartLongitude());
		
		/**0:即时，1：预约 2:拼车*/
		if (orderType == 0) { 
			// Type 0 switches to the voice layout only when the voice GUID differs from the fixed
			// constant, then shows the distance to the pickup. Type 1 recolours the top and shows
			// the start time instead. Type 2 adds the second item. Any other type leaves
			// tv_distance untouched.
			if (!order1.getVoiceGUID().equals("00000000-0000-0000-0000-000000000000")) {
				setVoiceOrderAnim();
			}
			tv_distance.setText("距您" + AppUtils.calculateDistanceForStr(mCurrentLatLng, mLatLng));
		} else if (orderType == 1) {
			rltDialogTop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_dialog_top_layout_meet_order));
			tv_distance.setText(TimeUtils.StringDateType(orderBeanOne.getValue().getOrderItems().get(0).getPerStartTime()));
		} else if (orderType == 2) {
			isTogetherOrder();
			tv_distance.setText("距您" + AppUtils.calculateDistanceForStr(mCurrentLatLng, mLatLng));
		}
		
		btnDialogCancel = (ImageButton) findViewById(R.id.btnDialogCancel); 		/*取消按钮*/
		tv_grab_time.setOnClickListener(this);
		btnDialogCancel.setOnClickListener(this);

		// With 15000 ms and a 1000 ms interval, onTick rewrites the grab button roughly once a
		// second until onFinish.
		timeCount = new TimeCount(15000L, 1000); /*抢单倒计时15s, 间隔1s*/
		timeCount.start();
		
		// The dismiss listener runs after every cancel. isGetOrder decides whether the grab
		// listener's button gets "抢单中" or the cancel listener's button gets "听单".
		this.setOnDismissListener(new OnDismissListener() {
			
			public void onDismiss(DialogInterface dialog) {
				if (!isUserCancelOrder) {
					if (isGetOrder) {
						if (onGetOrderListener != null) {
							onGetOrderListener.onGetOrder().setCurrentStatusText("抢单中"); /*点击抢单*/
						}
					} else {
						if (onCancelDialogListener != null) {
							onCancelDialogListener.onCancelDialog().setCurrentStatusText("听单");
						}
					}
				}
			}
		});
	}

	/**
	 * 语音订单动画
	 */
	private void setVoiceOrderAnim() {
		// Swaps the normal layout for the voice layout and takes the animation from the list set
		// on imgVoice. When playback completes, the animation stops but isStartVoice is left
		// unchanged.
		lltVoice = (LinearLayout) findViewById(R.id.lltVoice);
		lltVoiceLayout = (LinearLayout) findViewById(R.id.lltVoiceLayout);
		imgVoice = (ImageView) findViewById(R.id.imgVoice);
		
		lltVoiceLayout.setVisibility(View.VISIBLE);
		lltNoVoiceOrder.setVisibility(View.GONE);
		lltVoice.setOnClickListener(this);
		imgVoice.setImageResource(R.drawable.animation_list_voice);
		drawable = (AnimationDrawable) imgVoice.getDrawable();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			public void onCompletion(MediaPlayer mp) {
				if (drawable != null) {
					drawable.stop();
				}
			}
		});
	}

	/**
	 * 判断是否是拼车订单
	 */
	private void isTogetherOrder() {
		// Runs only when there is more than one item and shows only the second one. Unlike the
		// first item, the addr views here receive addresses and the building views receive
		// buildings.
		if (orderBeanOne.getValue().getOrderItems().size() > 1) {
			order2 = orderBeanOne.getValue().getOrderItems().get(1);
			if (order2 != null) {
				imgTogetherCallCar = (ImageView) findViewById(R.id.imgTogetherCallCar);
				lltTogetherCallCar = (LinearLayout) findViewById(R.id.lltTogetherCallCar);
				tv_start_addr2  =  (TextView) findViewById(R.id.tv_start_addr2);
				tv_end_addr2  = (TextView) findViewById(R.id.tv_end_addr2);
				tvStartBuilding2  =  (TextView) findViewById(R.id.tvStartBuilding2);
				tvEndBuilding2  = (TextView) findViewById(R.id.tvEndBuilding2);

				lltTogetherCallCar.setVisibility(View.VISIBLE);
				imgTogetherCallCar.setVisibility(View.VISIBLE);
				tv_start_addr2.setText(order2.getStartAddress());
				tv_end_addr2.setText(order2.getEndAddress());
				tvStartBuilding2.setText(order2.getStartBuilding());
				tvEndBuilding2.setText(order2.getEndBuilding());
			}
		}
	}


	/**
	 * Builds the local file path as the download directory + voice GUID + "." + extension; for a
	 * GUID of abc and an extension of amr, that gives "<dir>abc.amr". A download starts only if
	 * that file is missing and no task exists yet, so a second call does not start a second
	 * download.
	 */
	public void setVoiceAddressBean(VoiceAddressBean voiceAddressBean) {
		this.voiceAddressBean = voiceAddressBean;
		// 语音本地保存路径
		path = StorageUtils.getVoiceDownloadPath(context)+order1.getVoiceGUID()+"."+voiceAddressBean.getValue().getExt();
		File file = new File(path);
		if (!file.exists() && dowonloadTask == null) {
			dowonloadTask = new DownloadTask(voiceAddressBean.getValue().getFilePath(), 3, path);
			dowonloadTask.setOnAllFileDownloadedListener(new DownloadTask.OnAllFileDownloadedListener() {
				
				// Plays only if the driver already tapped the voice row: prepares the player from
				// the file as the tap does and shows the voice icon again in place of the spinner.
				public void onAllDownloaded(String path) {
					try {
						if (isStartVoice) {
							if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
								mediaPlayer.reset();
								mediaPlayer.setDataSource(path);
								mediaPlayer.prepare();
								mediaPlayer.start();
							}
							imgVoice.setImageResource(R.drawable.animation_list_voice);
							drawable = (AnimationDrawable) imgVoice.getDrawable();
							if (drawable != null) {
								drawable.start();
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
			dowonloadTask.start();
		}
	}

	/**
	 * Created at most once per dialog, by setVoiceAddressBean.
	 */
	private DownloadTask dowonloadTask;
	
	@Override
	public void onClick(View v) {
		// Grab and close both stop the timer and cancel; they differ only in the isGetOrder value
		// that the dismiss listener reads.
		switch (v.getId()) {
		case R.id.tv_grab_time: // 抢单按钮点击事件

			isGetOrder = true;
			timeCount.cancel();
			cancel();
			break;
		case R.id.btnDialogCancel: 	// 取消抢单
			isGetOrder = false;
			timeCount.cancel();
			cancel();
			break;
		case R.id.lltVoice:
			// 开始下载起始语音
			if (onSartDownloadVoice != null) {
				onSartDownloadVoice.onStart();
			}
			/*如果语音为空*/
			if (voiceAddressBean == null	|| voiceAddressBean.getValue() == null
					|| voiceAddressBean.getValue().getFilePath().equals("00000000-0000-0000-0000-000000000000") || TextUtils.isEmpty(path)) {
				isLoading();
			} else { 	/* 语音不为空*/
				if (isStartVoice) {
					drawable.stop();
					mediaPlayer.pause();
				} else {
					File file = new File(path);
					if (file.exists()) {
						try {
							mediaPlayer.reset();
							mediaPlayer.setDataSource(path);
							mediaPlayer.prepare();
							mediaPlayer.start();	/*播放*/
							if (drawable != null) {
								drawable.start(); 	/*播放动画*/
							} else {
								drawable = (AnimationDrawable) imgVoice.getDrawable();
								drawable.start();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						isLoading();
					}
				}
			}
			// This flips on the spinner path as well, so when the download finishes,
			// onAllDownloaded sees isStartVoice as true and starts playback.
			isStartVoice = !isStartVoice; // 是否是开始播放,如果当前 开始播放=true,则第二次点击取反
		default:
			break;
		}
	}
	
	/**
	 * Replaces the voice icon with the loading animation. onAllDownloaded puts the voice animation
	 * back once the file is there.
	 */
	private void isLoading() {
		imgVoice.setImageResource(R.drawable.load_dialog);
		progressDrawAble = (AnimationDrawable) imgVoice.getDrawable();
		if (progressDrawAble != null) {
			progressDrawAble.start();
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Clearing isGetOrder makes a timeout report the same way as the close button.
			isGetOrder = false;
			// The constructor always sets onTimeFinish, so the else branch only covers the case
			// where the listener is absent.
			if (onTimeFinish != null) {
				onTimeFinish.onFinish();
			} else {
				if (isShowing()) {
					DialogOrder.this.cancel();
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division floors the seconds: 14980 ms left shows "14s".
			tv_grab_time.setText("抢单" + "\n" + (millisUntilFinished / 1000)+"s");
		}
	}

	public void setOnGetOrderListener(OnGetOrderListener onGetOrderListener) {
		this.onGetOrderListener = onGetOrderListener;
	}

	/**
	 * The returned button receives the "抢单中" status text when the driver grabs the order.
	 */
	public interface OnGetOrderListener {
		OnlineAnimButton onGetOrder();
	}
	
	public void setOnCancelDialogListener(OnCancelDialogListener onCancelDialogListener) {
		this.onCancelDialogListener = onCancelDialogListener;
	}

	/**
	 * The returned button receives "听单" when the dialog closes without a grab and without
	 * isUserCancel.
	 */
	public interface OnCancelDialogListener {
		OnlineAnimButton onCancelDialog();
	}
	
	public interface OnSartDownloadVoice {
		void onStart();
	}
	
	public void setOnSartDownloadVoice(OnSartDownloadVoice onSartDownloadVoice) {
		this.onSartDownloadVoice = onSartDownloadVoice;
	}

	/**
	 * Replaces the path directly without starting any download, which leaves the voice tap to play
	 * the file or show the spinner.
	 */
	public void setVoicePath(String path) {
		this.path = path;
	}
	
	private void setOnTimeCountFinishListener(OnTimeCountFinishListener onTimeFinish) {
		this.onTimeFinish = onTimeFinish;
	}
	
	private interface OnTimeCountFinishListener {
		void onFinish();
	}
}
