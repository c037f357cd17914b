/*
 * Declares how call tokens bound to a caller uid are made and checked, plus deprecated per-appId
 * package tokens that are consumed once.
 */
package com.tencent.wmpf.cli.task;

public interface IInvokeToken {

  /**
   * 生成调用凭证
   */
  String genInvokeToken(int uid);

  /**
   * 校验调用凭证
   */
  boolean checkInvokeToken(String token, int uid);


  /**
   * 生成凭证
   */
  @Deprecated
  String genPkgToken(String appId);

  /**
   * 消费一个凭证，成功后返回对应appId,否则返回Null
   */
  @Deprecated
  String consumePkgToken(String token);

}
