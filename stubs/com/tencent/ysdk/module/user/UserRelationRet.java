// Stand-in for Tencent YSDK's relation (profile) result.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
