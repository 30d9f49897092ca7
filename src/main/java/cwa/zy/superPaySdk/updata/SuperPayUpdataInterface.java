package cwa.zy.superPaySdk.updata;

/**
 * Callbacks from SuperPayUpData. versionCodes receives -1 for a missing package or an unreadable
 * archive.
 */
public interface SuperPayUpdataInterface {
	
	/** 手机自带超级支付通获取失败 **/
	public void getVersionCodeLoctionFail(String msg);
	
	/** 安装<超级支付通>成功 **/
	public void installApkFinish();
	
	/** 安装APP自带的<超级支付通>失败 **/
	public void installApkFormLoctionFail(String msg);

	/**
	 * 两个版本号
	 * @param versionCodeInLocution : 手机里面装的超级支付通版本号
	 * @param versionCodeInApp : APP打包插件(超级支付通)的版本号
	 */
	public void versionCodes(int versionCodeInLocution, int versionCodeInApp);
	
}
