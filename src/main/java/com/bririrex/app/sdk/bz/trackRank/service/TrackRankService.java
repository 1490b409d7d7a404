/*
 * Exposes a network query for rank data as a service: preInit creates the data-access object and
 * getTrackRankFromNetwork delegates to its queryRanks, so preInit must run before any query.
 */
package com.bririrex.app.sdk.bz.trackRank.service;

import android.content.Context;

import com.bririrex.app.sdk.bz.trackRank.dao.TrackRankNao;
import com.bririrex.app.sdk.bz.trackRank.model.AllTrackRank;
import com.bririrex.app.sdk.framework.AbsService;

/**
 * 排行信息的业务类
 */
public class TrackRankService extends AbsService {
	
	/**
	 * Stays null until preInit assigns it.
	 */
	private TrackRankNao trackRankNao;
	
	public TrackRankService(Context context) {
		super(context);
	}
	
	@Override
	public void init() {
	}

	@Override
	public void preInit() {
		trackRankNao = new TrackRankNao();
	}

	@Override
	public void initData() {
	}
	
	
	public AllTrackRank getTrackRankFromNetwork(){
		return trackRankNao.queryRanks();
	}
	

}
