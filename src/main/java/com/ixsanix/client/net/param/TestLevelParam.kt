package com.ixsanix.client.net.param

/**
 * 测试等级接口参数
 * @param uuid 用户Id
 * @param testLevel key为图片中的等级，值为项目的等级
 *          1、2、3、4、5、6、30
 *          7、8、9、x、y、z、31
 *          33、55、77、99
 *          11、22、44、66、88
 *          aa、bb、cc、dd、ee、33
 *          0
 */
class TestLevelParam(val uuid: String, val testLevel: Int)
