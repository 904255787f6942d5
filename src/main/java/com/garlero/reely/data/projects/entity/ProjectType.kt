/*
 * Two kinds of stored project; new entities default to TEMPLATE.
 */
package com.garlero.reely.data.projects.entity

enum class ProjectType{
    TEMPLATE,
    USER;
}
