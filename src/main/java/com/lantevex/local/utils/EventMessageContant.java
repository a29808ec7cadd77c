package com.lantevex.local.utils;

/**
 * Codes are compared only as bare ints, so each value here must stay unique.
 */
public interface EventMessageContant {
    //更新中心设备列表
    int REFRESH_DEVICE = 10;
    //更新中心设备名称
    int REFRESH_DEVICE_NAME = 11;
    //查询设备状态
    int GET_DEVICE_STATE = 12;
    //添加房间成功
    int ADD_ROOM_SUCCESSS = 13;
    //添加房间失败
    int ADD_ROOM_FAIL = 14;
    //添加分组成功
    int ADD_GROUP_SUCCESS = 15;
    //添加分组失败
    int ADD_GROUP_FAIL = 171;
    //获取一个房间的详细信息
    int GET_SINGLE_ROOM_INFO=172;
}
