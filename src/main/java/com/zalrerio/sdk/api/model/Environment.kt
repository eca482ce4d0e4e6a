/*
 * Three deployment targets, carried on each ZalrerioAnalyticsEvent as its environment field.
 */
package com.zalrerio.sdk.api.model

enum class Environment {
    Development,
    Production,
    Alpha
}
