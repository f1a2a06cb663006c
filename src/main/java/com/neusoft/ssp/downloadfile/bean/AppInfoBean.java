package com.neusoft.ssp.downloadfile.bean;

/**
 * One app of the store's catalogue, as the server's JSON gives it.
 */
public class AppInfoBean implements java.io.Serializable {

	private String appId;
	private String name;
	private String version;
	private String size;
	private String author;
	private String summary;
	private String amount;
	private String grade;
	private String detailInfo;
	private IconPhoneCarBean iconPath;
	private PackageBean packageInfo;
	private ImageSmallBigBean[] phoneImage;
	private ImageSmallBigBean[] carImage;
	private String appPackageName;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getDetailInfo() {
		return detailInfo;
	}

	public void setDetailInfo(String detailInfo) {
		this.detailInfo = detailInfo;
	}

	public IconPhoneCarBean getIconPath() {
		return iconPath;
	}

	public void setIconPath(IconPhoneCarBean iconPath) {
		this.iconPath = iconPath;
	}

	public PackageBean getPackageInfo() {
		return packageInfo;
	}

	public void setPackageInfo(PackageBean packageInfo) {
		this.packageInfo = packageInfo;
	}

	public ImageSmallBigBean[] getPhoneImage() {
		return phoneImage;
	}

	public void setPhoneImage(ImageSmallBigBean[] phoneImage) {
		this.phoneImage = phoneImage;
	}

	public ImageSmallBigBean[] getCarImage() {
		return carImage;
	}

	public void setCarImage(ImageSmallBigBean[] carImage) {
		this.carImage = carImage;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}
}
