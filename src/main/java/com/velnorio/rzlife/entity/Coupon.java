package com.velnorio.rzlife.entity;

/**
 * 优惠券 (the coupon list has no fields bound yet).
 */
public class Coupon extends Entity {
}
