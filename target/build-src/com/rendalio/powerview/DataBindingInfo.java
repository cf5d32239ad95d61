package com.rendalio.powerview;

public class DataBindingInfo {}
