package com.sx.edu.xabmanage.model;

/**
 * One monitoring point. environItem is a bit mask (1 temperature, 2 humidity, 4 PM2.5); each
 * *Limit is 0 for no limit, 1 for the custom bounds. The temperature bounds are boxed, so null
 * means no bound.
 */
public class DeploymentPointListModel {

    private long id;
    private String name;
    private String description;
    private int status;
    private int environItem;
    private int temperatureLimit;
    private Double temperatureMin;
    private Double temperatureMax;
    private int humidityLimit;
    private double humidityMin;
    private double humidityMax;
    private int pmLimit;
    private double pmMax;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEnvironItem() {
        return environItem;
    }

    public int getTemperatureLimit() {
        return temperatureLimit;
    }

    public Double getTemperatureMin() {
        return temperatureMin;
    }

    public Double getTemperatureMax() {
        return temperatureMax;
    }

    public int getHumidityLimit() {
        return humidityLimit;
    }

    public double getHumidityMin() {
        return humidityMin;
    }

    public double getHumidityMax() {
        return humidityMax;
    }

    public int getPmLimit() {
        return pmLimit;
    }

    public double getPmMax() {
        return pmMax;
    }
}
