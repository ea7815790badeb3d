/*
 * Wraps the map SDK's offline map engine (MKOfflineMap) to search, download, pause and remove
 * offline city maps and to report their progress. The constructor creates the engine and registers
 * one state listener. On each download update that listener builds a DownloadCityBean and passes
 * it to whichever OnStartDownLoadListener was installed by the most recent successful
 * startDownload or startDownLoad call. startDownload merges progress into a caller-owned list and
 * hands the list to OnAddDownLoadItemListener, so that listener should be registered before
 * startDownload runs. startDownLoad instead forwards each bean to OnDownLoadingListener.
 */
package com.tordemex.driver.utils;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.tordemex.driver.RuLaiApplication;
import com.tordemex.driver.model.jsonbean.DownloadCityBean;
import com.tordemex.driver.model.jsonbean.DownloadCityBean.Flag;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理离线下载业务类
 */
public class OffLineUtils {
	/**
	 * Status codes from isDownLoadCurrentCityOffLineMap: 2 when local info shows ratio 100, 1 for
	 * any other local ratio, 0 when there is no local info but the name search finds one city, and
	 * -1 otherwise.
	 */
	public static final int UN_DOWNLOADED = 0; // 未下载
	public static final int IS_DOWNLOADING = 1; // 正在下载
	public static final int IS_DOWNLOADED_OVER = 2; // 下载完成
	public static final int UNKNOWN_ERROR = -1; // 未知错误
	/**
	 * A single slot that each successful start replaces, so progress for every city goes only to
	 * the handler from the latest start.
	 */
	private OnStartDownLoadListener startDownLoadListener;
	MKOfflineMap mkOfflineMap;
	RuLaiApplication app = RuLaiApplication.Instance();
	private Context context;

	public OffLineUtils(Context context) {
		this.context = context;
		mkOfflineMap = new MKOfflineMap();
		// The listener is registered at once, so update callbacks can reach startDownLoadListener
		// as soon as the object exists.
		initDownload();
	}

	/**
	 * 检查该城市是否下载过
	 * 
	 * @param cityCode
	 * @return
	 */
	public MKOLUpdateElement isDownLoaded(int cityCode) {
		/**
		 * 获取所有更新检查信息
		 * 
		 * @return 返回更新信息列表
		 */
		ArrayList<MKOLUpdateElement> list = mkOfflineMap.getAllUpdateInfo();
		// Scans the engine's local update info and returns the first element with a matching
		// cityID. Returns null when the list is null or has no match.
		if (list != null) {
			for (MKOLUpdateElement mElement : list) {
				if (mElement.cityID == cityCode) {
					return mElement;
				}
			}
		}
		return null;

	}

	/**
	 * 检查该城市是否支持离线地图下载
	 * 
	 * @param city
	 * @return
	 */
	public MKOLSearchRecord searchCity(String city) {
		/**
		 * 搜索支持离线地图下载的城市
		 * 
		 * @param city
		 *            要检索的城市名称
		 * @return 返回城市检索的结果， 如果没有找到，将会返回null, size等于0
		 */
		ArrayList<MKOLSearchRecord> records = mkOfflineMap.searchCity(city);
		// Returns a record only when the search yields exactly one. An empty result, or a name
		// matching two cities, gives null.
		if (records != null) {
			for (MKOLSearchRecord mkolSearchRecord : records) {
				if (records.size() == 1) {
					return records.get(0);
				}
			}
		}
		return null;
	}

	/**
	 * 获取所有下载的城市
	 * 
	 * @return
	 */
	public List<DownloadCityBean> getAllDownloadMaps() {
		List<MKOLUpdateElement> updateInfos = mkOfflineMap.getAllUpdateInfo();
		List<DownloadCityBean> cityBeans = null;
		// Returns null rather than an empty list when the engine has nothing stored locally.
		if (updateInfos != null && updateInfos.size() > 0) {
			cityBeans = new ArrayList<>();
			for (MKOLUpdateElement updateInfo : updateInfos) {
				DownloadCityBean cityBean = new DownloadCityBean();
				// Only ratio 100 sets DOWNLADED. Any other ratio leaves the bean's default flag.
				if (updateInfo.ratio == 100) {
					cityBean.flag = Flag.DOWNLADED;
				}
				cityBean.setElement(updateInfo);
				cityBeans.add(cityBean);
			}
		}
		return cityBeans;
	}

	public void removeOffLineMap(int cityID) {
		mkOfflineMap.remove(cityID);
	}

	/**
	 * 暂停下载
	 * 
	 * @param cityID
	 *            下载的城市ID
	 */
	public void pauseDownload(int cityID) {
		mkOfflineMap.pause(cityID);
	}

	public void stopDownLoad() {

		/**
		 * 退出离线地图功能模块
		 *
		 */
		mkOfflineMap.destroy();
	}

	public void setOnStartDownLoadListener(OnStartDownLoadListener startDownLoadListener) {
		this.startDownLoadListener = startDownLoadListener;
	}

	/**
	 * 开始下载
	 * 
	 * @param cityID
	 *            开始下载某城市ID
	 * @return 下载是否成功启动
	 */
	public boolean start(int cityID) {
		return mkOfflineMap.start(cityID);
	}

	/**
	 * 初始化下载控价的监听
	 */
	public void initDownload() {
		mkOfflineMap.init(new MKOfflineMapListener() {

			@Override
			public void onGetOfflineMapState(int type, int state) {

				// For TYPE_DOWNLOAD_UPDATE the state argument is passed to getUpdateInfo as the
				// city ID. Every other event type is ignored.
				switch (type) {
				case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
					// A new bean is built for each event and always flagged DOWNLADING here. The
					// installed handler then sets DOWNLADED from the ratio.
					currrntCityBean = new DownloadCityBean();
					currrntCityBean.setElement(mkOfflineMap.getUpdateInfo(state));
					currrntCityBean.setFlag(Flag.DOWNLADING);
					if (startDownLoadListener != null) {
						startDownLoadListener.onLoading(currrntCityBean);
					}
					break;
				}

				default:
					break;
				}
			}
		});
	}

	/**
	 * Holds the bean from the latest update event. Each event overwrites it.
	 */
	private DownloadCityBean currrntCityBean;

	/**
	 * 下载离线地图数据包
	 * 
	 * @param cityCode
	 *            要下载的城市id
	 * @param searchRecord
	 *            城市检索结果
	 * @param downloadCityBeans
	 * @return 是否已经下载完成过
	 */
	public boolean downloadOffLineMap(int cityCode, MKOLSearchRecord searchRecord, List<DownloadCityBean> downloadCityBeans) {
		// If the city has no local info, an element is built from searchRecord, put at the front
		// of the list, and the download starts; returns false. searchRecord is read only in this
		// case. If local info exists with ratio below 100, the download resumes; returns false. At
		// ratio 100 a toast is shown and true is returned.
		MKOLUpdateElement updateElement = isDownLoaded(cityCode);
		if (updateElement == null) {
			updateElement = new MKOLUpdateElement();
			updateElement.cityID = searchRecord.cityID;
			updateElement.cityName = searchRecord.cityName;
			updateElement.size = searchRecord.size;
			DownloadCityBean mCityBean = new DownloadCityBean();
			mCityBean.setElement(updateElement);
			// The new bean goes in at index 0. The progress handler matches beans by cityID, so
			// the element must already be in the list before updates arrive.
			downloadCityBeans.add(0, mCityBean);
			startDownload(cityCode, downloadCityBeans);
			return false;
		} else {
			if (updateElement.ratio != 100) {
				startDownload(cityCode, downloadCityBeans);
				return false;
			} else {
				Toast.makeText(context, "该城市的离线地图已经下载过了", Toast.LENGTH_SHORT).show();
				return true;
			}
		}

	}

	private OnAddDownLoadItemListener listener;

	/***
	 * 开始下载离线地图
	 * 
	 * @param cityCode
	 * @param downloadCityBeans
	 */
	public void startDownload(final int cityCode, final List<DownloadCityBean> downloadCityBeans) {
		// The progress handler is installed only if the engine accepts the start. When it refuses,
		// a toast is shown and the earlier handler stays in place.
		if (start(cityCode)) {
			setOnStartDownLoadListener(new OnStartDownLoadListener() {

				@Override
				public void onLoading(DownloadCityBean downloadCityBean) {
					// Copies the ratio into the first bean with the same cityID. The whole list is
					// then passed to listener, even when no bean matched.
					for (DownloadCityBean cityBean : downloadCityBeans) {
						if (cityBean.getElement().cityID == downloadCityBean.getElement().cityID) {
							cityBean.getElement().ratio = downloadCityBean.getElement().ratio;
							cityBean.flag = Flag.DOWNLADING;
							if (cityBean.getElement().ratio == 100) {
								cityBean.flag = Flag.DOWNLADED;
							} else {
								cityBean.flag = Flag.DOWNLADING;
							}
							break;
						}
					}
					listener.onRefreshList(downloadCityBeans);
				}
			});
		} else {
			Toast.makeText(context, "下载失败，请检测你的网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Variant without a list: sets the incoming bean's flag from its ratio and hands it straight
	 * to onDownLoadingListener.
	 */
	public void startDownLoad(final int cityCode) {
		if (start(cityCode)) {
			setOnStartDownLoadListener(new OnStartDownLoadListener() {

				@Override
				public void onLoading(DownloadCityBean downloadCityBean) {
					if (downloadCityBean.getElement().ratio == 100) {
						downloadCityBean.setFlag(Flag.DOWNLADED);
					} else {
						downloadCityBean.setFlag(Flag.DOWNLADING);
					}
					onDownLoadingListener.onDownLoading(downloadCityBean);
				}
			});
		} else {
			Toast.makeText(context, "下载失败，请检测你的网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 判断是否添加过该 城市地图
	 * 
	 * @param cityID
	 * @param downloadCityBeans
	 * @return
	 */
	public boolean isAddedCity(int cityID, List<DownloadCityBean> downloadCityBeans) {
		// Linear scan by cityID. Each bean in the list needs a non-null element.
		for (DownloadCityBean cityBean : downloadCityBeans) {
			if (cityBean.getElement().cityID == cityID) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查当前城市是否已经下载过离线地图
	 */
	public int isDownLoadCurrentCityOffLineMap(int mCityCode, String mCityName) {
		// The name search runs only when the city code has no local info. A local element's ratio
		// alone decides between finished and in progress.
		MKOLUpdateElement updateElement = isDownLoaded(mCityCode);
		if (updateElement == null) {
			MKOLSearchRecord offLineMapDownloadRecord = searchCity(mCityName);
			if (offLineMapDownloadRecord != null) {
				updateElement = new MKOLUpdateElement();
				updateElement.cityID = offLineMapDownloadRecord.cityID;
				updateElement.cityName = offLineMapDownloadRecord.cityName;
				updateElement.size = offLineMapDownloadRecord.size;

				DownloadCityBean mCityBean = new DownloadCityBean();
				mCityBean.setElement(updateElement);
				return UN_DOWNLOADED;
			} else {
				return UNKNOWN_ERROR;
			}
		} else {
			if (updateElement.ratio == 100) {
				return IS_DOWNLOADED_OVER;
			} else {
				return IS_DOWNLOADING;
			}
		}
	}

	/**
	 * 开始加载回调
	 */
	public interface OnStartDownLoadListener {
		public void onLoading(DownloadCityBean downloadCityBean);
	}

	/**
	 * Receives single-bean progress for downloads started with startDownLoad.
	 */
	private OnDownLoadingListener onDownLoadingListener;

	public void setOnDownLoadingListener(OnDownLoadingListener onDownLoadingListener) {
		this.onDownLoadingListener = onDownLoadingListener;
	}

	/**
	 * Callback used by startDownLoad for each progress bean, already flagged from its ratio.
	 */
	public static interface OnDownLoadingListener {
		public void onDownLoading(DownloadCityBean downloadCityBean);

	}

	public void setOnAddDownLoadItemListener(OnAddDownLoadItemListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取下载城市列表回调
	 */
	public interface OnAddDownLoadItemListener {
		public void onRefreshList(List<DownloadCityBean> downloadCityBeans);

		public void onAddItem(DownloadCityBean downloadCityBean);
	}

}
