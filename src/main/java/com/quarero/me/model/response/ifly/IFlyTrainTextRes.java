/*
 * IFly response listing the TrainText entries fetched as training texts.
 */
package com.quarero.me.model.response.ifly;

import com.quarero.me.model.bean.ifly.TrainText;

import java.util.List;

/**
 * 获取训练文本
 */
public class IFlyTrainTextRes extends IFlyEmptyBaseRes {

    public List<TrainText> train_texts;
}
