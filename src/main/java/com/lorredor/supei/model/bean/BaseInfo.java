/*
 * Generic reply wrapper; succeed() holds only when code equals 0, default -1.
 */
package com.lorredor.supei.model.bean;

/*
{
"code": 0,
"message": "操作成功",
"data": {}
}
* */
public class BaseInfo<T> {
    public int code = -1;
    public String message;
    public T data;

    public boolean succeed() {
        return code == 0;
    }
}
