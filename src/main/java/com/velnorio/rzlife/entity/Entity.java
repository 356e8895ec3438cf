package com.velnorio.rzlife.entity;

/**
 * 实体基类. fastjson builds the beans through this public no-arg constructor.
 */
public class Entity {

    public Entity() {
    }
}
