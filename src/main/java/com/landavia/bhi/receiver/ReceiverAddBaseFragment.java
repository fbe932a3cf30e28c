package com.landavia.bhi.receiver;

import com.qualatec.express.BaseFragment;

/**
 * 添加收件人基类Fragment
 */
public abstract class ReceiverAddBaseFragment extends BaseFragment {}
