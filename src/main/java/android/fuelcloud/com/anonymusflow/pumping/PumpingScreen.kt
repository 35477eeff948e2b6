/*
 * Draws the fuelling screen from one view-model state snapshot: a title, the target, the running
 * volume, two info cards and a row of end buttons, all on a scrolling column over the state's
 * background colour. Callers may pass their own header and footer composables to replace the
 * built-in title and button row; everything between them is always drawn. Button presses and
 * dialog buttons go back to the view model, and the dialog appears whenever the state yields an
 * error modal. A keyed effect asks the view model for a new volume reading one second after each
 * change of the fuelling time, but only while the state's volume flag is set.
 */
package android.fuelcloud.com.anonymusflow.pumping

import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.anonymusflow.pumping.model.PumpingViewModel
import android.fuelcloud.com.anonymusflow.pumping.utils.IconPumping
import android.fuelcloud.com.anonymusflow.pumping.utils.PumpingButton
import android.fuelcloud.com.customs.MultipleStylesInText
import android.fuelcloud.com.customs.TextPumping
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.darkColor
import android.fuelcloud.com.theme.decorativeBlue
import android.fuelcloud.com.theme.redButtonColor
import android.fuelcloud.com.theme.textColorFill
import android.fuelcloud.com.theme.`while`
import android.fuelcloud.com.utils.getCapitalizeWords

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel

/**
 * The model defaults to the Koin-provided view model, so callers normally pass only the optional
 * header and footer. A null header or footer selects the built-in title or button row instead.
 */
@Composable
fun PumpingScreen(
    model: PumpingViewModel = koinViewModel(),
    header: (@Composable () -> Unit)? = null,
    footer: (@Composable () -> Unit)? = null,
) {
    // Every value drawn below comes from this single snapshot. Each recomposition takes it again,
    // so the screen always mirrors the view model's current state.
    val data = model.viewModelState.value
    // The context is handed to the state helpers and view-model calls below that resolve text,
    // such as unit names, limit periods, prices and the end-button label.
    val requireContext = LocalContext.current

    // BoxWithConstraints exposes maxHeight, the visible height, which the scrolling column below
    // uses as its minimum height.
    BoxWithConstraints(modifier = Modifier
        .fillMaxSize()
        .background(data.backgroundColor),
        contentAlignment = Alignment.TopStart) {
        // heightIn comes after verticalScroll, so it bounds the scrolled content, not the
        // viewport. The content is never shorter than the screen, which lets the weighted spacer
        // fill the gap and keep the footer at the bottom on tall screens. On short screens the
        // whole column simply scrolls.
        Column(modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .heightIn(min = maxHeight),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {

            Column(modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {

                // A given header (the offload's) takes the place of the fuelling one.
                if (header != null) {
                    header()
                } else {
                    Spacer(Modifier.height(dimensionResource(R.dimen._16sdp)))
                    // The title switches to the in-progress text as soon as fuelingInProgress()
                    // reports true, and shows the begin text before that.
                    TextPumping(
                        stringResource(if (data.fuelingInProgress()) R.string.fueling_in_progress
                        else R.string.begin_fueling), color = data.textPumpColor)
                }
                // Текущая цель запревки - целевое значение
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(R.dimen._16sdp))
                    .defaultMinSize(minHeight = dimensionResource(R.dimen._54sdp))
                    .background(`while`, shape = RoundedCornerShape(dimensionResource(R.dimen._16sdp)))
                    .padding(horizontal = dimensionResource(R.dimen._16sdp), vertical = dimensionResource(R.dimen._3sdp)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically) {

                    // The icon follows the transfer kind: a tank icon for tank transfers and a
                    // vehicle icon otherwise.
                    IconPumping(if (data.isTankTransfer()) R.drawable.ic_tank_toggle else R.drawable.ic_vehicle_toggle)
                    Spacer(Modifier.width(dimensionResource(R.dimen._9sdp)))

                    Column(modifier = Modifier
                        .wrapContentWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start) {

                        TextPumping(data.targetName, color = FCMainColor, textSize = R.dimen._20sdp, maxLines = 1)
                        // The capacity line appears only when capacity is non-null and is followed
                        // by the unit name, for example "Capacity: 500 gal" for a capacity of 500
                        // and a unit name of gal.
                        data.capacity?.let { capacity ->
                            MultipleStylesInText(
                                "${stringResource(R.string.capacity)}:",
                                nonCountableText = "$capacity ${data.unitName}"
                            )
                        }
                    }
                }

                // Объем запревки
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen._16sdp))
                    .background(`while`, shape = RoundedCornerShape(dimensionResource(R.dimen._16sdp)))
                    .padding(dimensionResource(R.dimen._10sdp)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally) {

                    // volumeCount(true) supplies the large headline figure. autoSize is off, so
                    // the text keeps the 48sp size.
                    TextPumping(data.volumeCount(true), color = FCMainColor, textSize = R.dimen.s48sp,
                        autoSize = false)
                    // With pricing enabled, the second line shows volumeCount(false); otherwise it
                    // shows the full unit name in the same spot.
                    TextPumping(
                        if (data.enablePrice()) data.volumeCount(false) else data.getUnitNameFull(requireContext),
                        color = FCMainColor, textSize = R.dimen.s16sp,
                        fontWeight = FontWeight.W400, autoSize = false)
                    // The limits line is drawn only when limits exist. Its label is the period
                    // text with each word capitalized, and the amount is formatted with the
                    // state's kFactor.
                    data.limits?.let {limits ->
                        Spacer(Modifier.height(dimensionResource(R.dimen._3sdp)))
                        MultipleStylesInText(
                            "${getCapitalizeWords(limits.getLimitsPeriod(requireContext))}:",
                            nonCountableText = limits.showLimits(false, data.kFactor))
                    }
                }

                // tank
                ConstraintLayout(modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(R.dimen._16sdp))) {
                    // card1 and card2 sit side by side, split by a guideline at half the width, so
                    // each card is at most half wide less the margin on its inner edge.
                    val (card1, card2) = createRefs()
                    val guideline = createGuidelineFromStart(0.5f)
                    // The margin is taken as a plain number and turned back into dp where it is
                    // used as the inner gap on each side of the guideline.
                    val margin = dimensionResource(R.dimen._8sdp).value

                    Column(modifier = Modifier
                        .constrainAs(card1) {
                            // Each card's bottom is linked to the other card's bottom. Only one
                            // card at a time is set to fillToConstraints height. That card
                            // stretches to the other card's wrapped height, so both cards end up
                            // equally tall without a circular size rule.
                            linkTo(start = parent.start, top = parent.top, end = guideline, bottom = card2.bottom,
                                endMargin = margin.dp)
                            width = Dimension.fillToConstraints
                            // When this returns true, the tank card stretches to the product
                            // card's height. When it returns false, the product card stretches
                            // instead.
                            if (data.enableTankInfoFillToConstraints()) {
                                height = Dimension.fillToConstraints
                            }
                        }
                        .background(`while`, shape = RoundedCornerShape(dimensionResource(R.dimen._16sdp)))
                        .padding(dimensionResource(R.dimen._16sdp)),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally) {

                        // LCR pumps get a different icon and a smaller size. The size argument
                        // swaps between an sp and an sdp dimension.
                        IconPumping(if (!data.isLcrPump()) R.drawable.ic_item_tank else R.drawable.ic_item_lcr,
                            if (data.isLcrPump()) R.dimen.s14sp else R.dimen._29sdp)
                        Spacer(Modifier.height(dimensionResource(R.dimen._3sdp)))

                        TextPumping(data.relayName, color = FCMainColor, textSize = R.dimen.s14sp)

                        // Only LCR pumps show the flowrate and the totalizer, each with its unit
                        // line underneath.
                        if (data.isLcrPump()) {
                            TextPumping(data.flowrate, color = FCMainColor, textSize = R.dimen.s14sp)
                            Spacer(Modifier.height(dimensionResource(R.dimen._3sdp)))
                            TextPumping(data.getFlowrateUnit(requireContext), color = FCMainColor,
                                textSize = R.dimen.s12sp, fontWeight = FontWeight.W400)

                            Spacer(Modifier.height(dimensionResource(R.dimen._3sdp)))
                            TextPumping(data.totalizer, color = FCMainColor, textSize = R.dimen.s14sp)
                            Spacer(Modifier.height(dimensionResource(R.dimen._3sdp)))
                            TextPumping(data.unitName, color = FCMainColor,
                                textSize = R.dimen.s12sp, fontWeight = FontWeight.W400)
                        }
                        // The preset row appears only when the state has a non-null preset, for
                        // pumps of either kind.
                        data.preset?.let { preset ->
                            Spacer(Modifier.height(dimensionResource(R.dimen._3sdp)))
                            MultipleStylesInText(
                                "${stringResource(R.string.Preset)}:",
                                nonCountableText = preset)
                        }
                    }

                    Column(modifier = Modifier
                        .constrainAs(card2) {
                            linkTo(start = guideline, top = parent.top, end = parent.end, bottom = card1.bottom,
                                startMargin = margin.dp)
                            width = Dimension.fillToConstraints
                            if (!data.enableTankInfoFillToConstraints()) {
                                height = Dimension.fillToConstraints
                            }
                        }
                        .background(`while`, shape = RoundedCornerShape(dimensionResource(R.dimen._16sdp)))
                        .padding(dimensionResource(R.dimen._16sdp)),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally) {

                        // Product
                        IconPumping(R.drawable.ic_item_product)
                        Spacer(Modifier.height(dimensionResource(R.dimen._3sdp)))

                        TextPumping(data.productName, color = FCMainColor, textSize = R.dimen.s14sp)
                        // The price line appears only when pricePerUnit returns non-null for this
                        // context.
                        data.pricePerUnit(requireContext)?.let { price ->
                            Spacer(Modifier.height(dimensionResource(R.dimen._3sdp)))
                            TextPumping(
                                price, color = decorativeBlue, textSize = R.dimen.s14sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                        // For LCR pumps, the product card also shows the tank name.
                        if (data.isLcrPump()) {
                            Spacer(Modifier.height(dimensionResource(R.dimen._3sdp)))
                            TextPumping(data.tankName, color = FCMainColor,
                                textSize = R.dimen.s12sp, fontWeight = FontWeight.W400)
                        }
                    }
                }
            }

            // Inside the height-bounded content, this weighted spacer takes all space left over
            // after the cards. That keeps the footer or button row against the bottom edge.
            Spacer(Modifier.weight(1f))

            // A given footer (the offload's) takes the place of the fuelling one.
            if (footer != null) footer() else Row(modifier = Modifier
                .fillMaxWidth()
                .background(darkColor)
                .padding(dimensionResource(R.dimen._16sdp)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically) {

                // When both buttons are shown, each has weight 1f, so they split the row evenly
                // around a 16sdp gap. Without fill-another, the end button takes the full width.
                if (data.showFillAnOther()) {
                    PumpingButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.fill_another),
                        textColor = textColorFill,
                    ) {
                        // This sends false to the same handler as the end button, so the view
                        // model can tell fill-another apart from ending.
                        model.pressEndProduct(false, requireContext)
                    }
                    Spacer(Modifier.width(dimensionResource(R.dimen._16sdp)))
                }

                // The end button is always present in the built-in footer. Its label comes from
                // the state through getEndNameButton.
                PumpingButton(
                    modifier = Modifier.weight(1f),
                    text = data.getEndNameButton(requireContext),
                    buttonColor = redButtonColor,
                    textColor = `while`
                ) {
                    model.pressEndProduct(true, requireContext)
                }
            }
        }

        // The dialog is drawn over the whole screen whenever showErrorCode returns data. Both
        // buttons pass their callback value back to the view model, which decides what happens
        // next.
        data.showErrorCode(requireContext)?.let { dialog ->
            ShowDialogByModals(
                dataShow = dialog,
                onLeftButton = { model.handleLeftButtonModal(it) },
                onRightButton = { model.handleRightButtonModal(it) })
        }
    }

    // The effect restarts each time timeFuel changes, and a change during the delay cancels the
    // pending wait. If getVolume is false, nothing is requested, and no new request follows until
    // timeFuel changes again.
    LaunchedEffect(data.timeFuel) {
        if (data.getVolume) {
            delay(1000L)
            // After one second, this asks the view model for a fresh volume reading. Any further
            // poll depends on that reading changing timeFuel and so rerunning the effect.
            model.getVolumeValue()
        }
    }
}
