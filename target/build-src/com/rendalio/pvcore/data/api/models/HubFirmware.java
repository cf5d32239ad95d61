package com.rendalio.pvcore.data.api.models;

public class HubFirmware {
  private ChipFirmware mainProcessor;
  private ChipFirmware radio;

  public ChipFirmware getMainProcessor() {
    return mainProcessor;
  }

  public void setMainProcessor(ChipFirmware mainProcessor) {
    this.mainProcessor = mainProcessor;
  }

  public ChipFirmware getRadio() {
    return radio;
  }

  public void setRadio(ChipFirmware radio) {
    this.radio = radio;
  }

  public static class GetHubFirmwareResponse {
    public HubFirmware firmware;
  }
}
