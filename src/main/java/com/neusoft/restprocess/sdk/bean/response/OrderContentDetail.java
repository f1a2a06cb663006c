package com.neusoft.restprocess.sdk.bean.response;

import java.util.List;
import com.neusoft.restprocess.sdk.bean.request.Person;
import com.neusoft.restprocess.sdk.bean.request.Vehicle;

/**
 * 订单json内容
 */
public class OrderContentDetail {
	private String orderId;
	private String orderID;
	private String startDate;
	private String endDate;
	private List<Person> person;
	private Vehicle vehicle;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public List<Person> getPerson() {
		return person;
	}

	public void setPerson(List<Person> person) {
		this.person = person;
	}

	public Vehicle getVehicle() {
		return vehicle;
	}

	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	}
}
