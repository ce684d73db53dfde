package com.utility;

import java.io.Serializable;

/** A camera handed to the registration screen (intent extra "devinfo"). */
public class DeviceInfo implements Serializable {
}
