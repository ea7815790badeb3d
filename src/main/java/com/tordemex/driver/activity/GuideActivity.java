/*
 * Guide pager shown on first launch. The stored first-guide flag picks the path: if unset, the
 * pager is set up and the flag is saved; if set, the screen forwards to SplashAct and closes.
 * Page-change callbacks update the current index and close the guide once the pager reports an
 * index past its last child.
 */
package com.tordemex.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordemex.driver.R;
import com.tordemex.driver.listener.OnViewChangeListener;
import com.tordemex.driver.utils.SpUtils;
import com.tordemex.driver.widget.SwitchLayout;

public class GuideActivity extends BaseSimpleAct {

	/**
	 * Number of pages, taken from the pager's children; valid indexes are 0 to mViewCount - 1.
	 */
	int mViewCount;
	int mCurSel;
	SwitchLayout switchLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// The flag is set right after the guide is first shown, so each later launch goes straight
		// to SplashAct.
		if(!SpUtils.getIsFirstGuide(this)){
			init();
			SpUtils.setIsFirstGuide(this, true);
		}else{
			Intent intent = new Intent(GuideActivity.this,SplashAct.class);
			startActivity(intent);
			this.finish();
		}
		
	}

	private void init() {
		switchLayout = (SwitchLayout)findViewById(R.id.switchLayoutID);
		mViewCount = switchLayout.getChildCount();
    	mCurSel = 0;
    	//设置滚动页面改变的监听事件
    	switchLayout.setOnViewChangeListener(new MOnViewChangeListener());
	}
	
	/**
	 * Out-of-range indexes and the index already selected are ignored, so mCurSel stays within the
	 * page range.
	 */
	private void setCurPoint(int index){
		if(index < 0 || index > mViewCount - 1 ||  mCurSel ==  index)
			return;
		mCurSel = index;
	}
	
	private class MOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int pos = (Integer)v.getTag();
			System.out.println("pos:--"+ pos );
			setCurPoint(pos);  	
			switchLayout.snapToScreen(pos);
		}
	}
	
	private class MOnViewChangeListener implements OnViewChangeListener{

		@Override
		public void onViewChange(int index) {
			System.out.println("view:--"+ index );
			if(index < 0)
				return;
			if(mCurSel == index)
				return;
			// With 3 pages the last valid index is 2; index 3 finishes the activity, and
			// setCurPoint then ignores it because it is out of range.
			if(index >  mViewCount - 1){
				System.out.println("finish activity");
				finish();
			}
			setCurPoint(index);
			
		}
    	
    }
}
