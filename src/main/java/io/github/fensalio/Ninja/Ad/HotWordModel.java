/*
 * Plain holder for one hot word from the server, its reply's stime and a searched flag that starts
 * false.
 */
package io.github.fensalio.Ninja.Ad;

/**
 *    从网络加载过来 返回数据的车
 */

public class HotWordModel {
    public String content;
    public String stime;
    public boolean onSearched = false;
}
