/*
 * Decides whether the located city matches the supported city and reports the result to an
 * observer. The two setters may be called in either order, and judge acts only once both codes are
 * positive. setObserver replays a result that is already complete, so registration order does not
 * matter.
 */
package com.tordemex.service;

public class ServiceCity {
	
	int cityCode = 0;
	int supportCityCode = 0;
	boolean judgeComplete = false;
	boolean judgeResult;
	CityJudgeObserver observer;
	String city;
	
	//observer design pattern
	public ServiceCity(){}
	
	public void setCurrentCityCode(int code){
		this.cityCode = code;
		judge();
	}
	
	public void setSupportCityCode(int code){
		this.supportCityCode = code;
		judge();
	}
	
	public void setObserver(CityJudgeObserver observer){
		this.observer = observer;
		notifyObserver();
	}
	
	public void notifyObserver(){
		if(judgeComplete && observer != null) observer.isCurrentCityOnService(judgeResult);//当开通的城市code和定位的城市code都已经获得
	}
	
	public void judge(){
		// A code of zero or below counts as not yet received.
		if(cityCode > 0 && supportCityCode > 0){
			if(cityCode == supportCityCode) judgeResult = true;
			else judgeResult = false;
			judgeComplete = true;//两个参数都获得后修改判断完成状态，并调用观察者回调
			notifyObserver();
		}
	}
	
	//判断当前定位城市是否属于已开通城市，根据观察者模式
	public interface CityJudgeObserver{
		public void isCurrentCityOnService(boolean result);
	}

}
