/*
 * Defines the integer codes for each kind of callback subscription, with codes 1 to 5 for the
 * billing module and 6 to 14 for the ad module. Each constant stores its code, getValue returns
 * it, and valueOf(int) turns a code back into a constant.
 */
package com.calvonia.adplugin;

public enum SubscribeType{
	SUBSCRIBETYPE_not_Defined(0),
	//计费模块
	SUBSCRIBETYPE_onGetProductPriceListener(1),
	SUBSCRIBETYPE_onPurchaseIDListener(2),
	SUBSCRIBETYPE_onStartAudioListener(3),
	SUBSCRIBETYPE_onFinishAudioListener(4),
    SUBSCRIBETYPE_onnativeTestFuncListener(5),
    //广告模块
    SUBSCRIBETYPE_onShowAdListener(6),
    SUBSCRIBETYPE_onHideAdListener(7),
    SUBSCRIBETYPE_onPushAdCloseListener(8),
    SUBSCRIBETYPE_onPushAdStartListener(9),
    SUBSCRIBETYPE_onFinishRewardListener(10),
    SUBSCRIBETYPE_onNotFinishRewardListener(11),
    SUBSCRIBETYPE_onPushAdClickListener(12),
    SUBSCRIBETYPE_onAppWallClickListener(13),
    SUBSCRIBETYPE_onAppWallCloseListener(14)
    ;
	private int value = 0;
	private SubscribeType(int value) {    //必须是private的，否则编译错误
		this.value = value;
	}
	public int getValue(){
		return value;
	}
	/**
	 * Overloads the built-in valueOf(String) rather than replacing it. A new constant also needs a
	 * case here, or its code falls through to not_Defined.
	 */
	public static SubscribeType valueOf(int value) {    //手写的从int到enum的转换函数
		switch (value) {
		case 1:
			return SUBSCRIBETYPE_onGetProductPriceListener;
		case 2:
			return SUBSCRIBETYPE_onPurchaseIDListener;
		case 3:
			return SUBSCRIBETYPE_onStartAudioListener;
		case 4:
			return SUBSCRIBETYPE_onFinishAudioListener;
		case 5:
			return SUBSCRIBETYPE_onnativeTestFuncListener;
		case 6:
			return SUBSCRIBETYPE_onShowAdListener;
		case 7:
			return SUBSCRIBETYPE_onHideAdListener;
		case 8:
			return SUBSCRIBETYPE_onPushAdCloseListener;
		case 9:
			return SUBSCRIBETYPE_onPushAdStartListener;
		case 10:
			return SUBSCRIBETYPE_onFinishRewardListener;
		case 11:
			return SUBSCRIBETYPE_onNotFinishRewardListener;
		case 12:
			return SUBSCRIBETYPE_onPushAdClickListener;
		case 13:
			return SUBSCRIBETYPE_onAppWallClickListener;
		case 14:
			return SUBSCRIBETYPE_onAppWallCloseListener;
		// Code 0 and any unlisted code land here, so valueOf(6) gives onShowAdListener but
		// valueOf(15) or valueOf(-1) gives not_Defined.
		default:
			return SUBSCRIBETYPE_not_Defined;
		}
	}

}
