package com.miriren.android.frame.ui;

/**
 * The player chose one of the game's pay methods (show type 3): pay the product with it.
 */
final class SelectCenterListener extends PaymentSelectListener {

    SelectCenterListener(ChargeCenterFragment fragment) {
        super(fragment);
    }
}
