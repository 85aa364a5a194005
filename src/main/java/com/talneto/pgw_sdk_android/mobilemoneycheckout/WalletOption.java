/*
 * Holds one selectable payment option for WalletAdapter: a display name, a subtitle, an int
 * thumbnail resource for Glide and a sendTo code. The code is final and picks the adapter's click
 * branch. The single-argument constructor leaves the name and subtitle null and the thumbnail 0.
 */
package com.talneto.pgw_sdk_android.mobilemoneycheckout;

public class WalletOption {
    public String walletName;
    public String walletSubName;
    public int walletThumbnail;
    /**
     * Final and set only by a constructor, so an option's branch cannot change after creation.
     */
    private final int sendTo;

    public int getSendTo(){
        return sendTo;
    }

    public WalletOption(int sendTo){
        this.sendTo = sendTo;
    }

    public WalletOption(String walletName, String walletSubName, int walletThumbnail, int sendTo) {
        this.walletName = walletName;
        this.walletSubName = walletSubName;
        this.walletThumbnail = walletThumbnail;
        this.sendTo = sendTo;
    }

    public String getWalletName() {
        return walletName;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    public String getWalletSubName() {
        return walletSubName;
    }

    public void setwalletSubName(String walletSubName) {
        this.walletSubName = walletSubName;
    }

    public int getWalletThumbnail() {
        return walletThumbnail;
    }

    public void setWalletThumbnail(int walletThumbnail) {
        this.walletThumbnail = walletThumbnail;
    }
}
