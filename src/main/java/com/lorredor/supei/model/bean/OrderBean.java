package com.lorredor.supei.model.bean;

/**
 * Body of the task-order finish/cancel requests: the task order, of which only orderId is set.
 */
public class OrderBean extends TaskDetailData.OrderBean {
}
